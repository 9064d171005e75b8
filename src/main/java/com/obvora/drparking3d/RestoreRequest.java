package com.obvora.drparking3d;

/** A request to restore the purchases already made; the game makes none. */
public class RestoreRequest {
}
