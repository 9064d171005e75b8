/*
 * Keeps every texture, atlas region, mesh, font, sound and music track the game uses in static
 * fields, so any code can reach them without passing references. loadIntro creates only the splash
 * texture and its region. load asks the GL driver whether meshes should use vertex buffers, then
 * builds the remaining textures, region tables, font, meshes and audio, and starts the looping
 * music if music is enabled. restoreAssets calls reload on every texture and mesh and resumes the
 * music, so it needs both loaders to have run first. playSound plays an effect only when the sound
 * setting allows it.
 */
package com.obvora.drparking3d;

import com.obvora.framework.gl.Font;
import com.obvora.framework.gl.Mesh;
import com.obvora.framework.gl.ObjLoader;
import com.obvora.framework.gl.Texture;
import com.obvora.framework.impl.GLGame;

import javax.microedition.khronos.opengles.GL10;

public class GameAssets {
    public static com.obvora.framework.Sound beepSound;
    public static Texture boardTexture;
    public static com.obvora.framework.Sound clickSound;
    /**
     * Has 24 entries: indices 0 to 21 come from car0.jpg to car21.jpg, while 22 and 23 hold the
     * two building textures. restoreAssets walks the whole array, so its length is the only count
     * that matters.
     */
    public static Texture[] carTextures;
    public static Texture comicTexture;
    public static Texture lineTexture;
    public static com.obvora.framework.Sound startupSound;
    /**
     * Starts as null and stays null if newMusic returns null, which is why both load and
     * restoreAssets check it before use.
     */
    public static com.obvora.framework.Music scrapMusic = null;
    /**
     * Written by load before any mesh is built and passed to every ObjLoader.load call, so all
     * meshes share the same choice.
     */
    public static boolean useVertexBuffers;
    public static com.obvora.framework.gl.TextureRegion[] buttonRegions;
    public static com.obvora.framework.gl.TextureRegion[] toggleRegions;
    public static com.obvora.framework.gl.TextureRegion[] iconRegions;
    public static com.obvora.framework.gl.TextureRegion[] panelRegions;
    public static com.obvora.framework.gl.TextureRegion[] labelRegions;
    public static com.obvora.framework.Sound crashSound;
    public static com.obvora.framework.Sound hornSound;
    public static com.obvora.framework.Sound toggleSound;
    public static Font comicFont;
    /**
     * Has 12 meshes: three cars, a cone, and eight building models. The name covers more than
     * cars.
     */
    public static Mesh[] carModels;

    /**
     * Expects loadIntro and load to have run already. Every texture and mesh field is
     * dereferenced with no null check, so calling this earlier throws NullPointerException.
     */
    public static void restoreAssets() {
        // i is used only by the second loop, and i2 only by the first. Each starts at 0, so both
        // arrays are walked from the start.
        int i = 0;
        sudTexture.reload();
        backgroundTexture.reload();
        uiTexture.reload();
        buttonTexture.reload();
        lineTexture.reload();
        boardTexture.reload();
        comicTexture.reload();
        int i2 = 0;
        while (true) {
            // Iterates over the array's actual length, so growing carTextures in load needs
            // no change here.
            Texture[] textures = carTextures;
            if (i2 >= textures.length) {
                break;
            }
            textures[i2].reload();
            i2++;
        }
        while (true) {
            Mesh[] models = carModels;
            if (i >= models.length) {
                break;
            }
            models[i].reload();
            i++;
        }
        // boardModel and lineModel sit outside the arrays and need their own reload calls. A new
        // texture or mesh field created in load also needs a line in this method unless it is
        // stored in carTextures or carModels, or it will not be reloaded.
        boardModel.reload();
        lineModel.reload();
        // scrapMusic stays null when newMusic returned null. Music restarts here only if the user
        // has music enabled, as it does at the end of load.
        if (scrapMusic != null && Settings.musicEnabled) {
            scrapMusic.play();
        }
    }

    public static Texture sudTexture;
    public static com.obvora.framework.gl.TextureRegion sudRegion;

    /**
     * Sets only sudTexture and sudRegion, and load never assigns them, so restoreAssets relies on
     * this method having run. The texture uses the same false flag as lineTexture, unlike the
     * other textures.
     */
    public static void loadIntro(GLGame game) {
        sudTexture = new Texture(game, "sud.jpg", false);
        sudRegion = new com.obvora.framework.gl.TextureRegion(sudTexture, 0.0f, 72.0f, 256.0f, 112.0f);
    }

    public static Texture backgroundTexture;
    public static com.obvora.framework.gl.TextureRegion backgroundRegion;
    public static Texture buttonTexture;
    public static Texture uiTexture;
    public static com.obvora.framework.gl.TextureRegion dotRegionA;
    public static com.obvora.framework.gl.TextureRegion dotRegionB;
    public static Mesh boardModel;
    public static Mesh lineModel;

    /**
     * The volume is fixed at full. When sound is disabled the argument is never touched. When it
     * is enabled, a sound field still null because load has not run throws NullPointerException.
     */
    public static void playSound(com.obvora.framework.Sound sound) {
        if (Settings.soundEnabled) {
            sound.play(1.0f);
        }
    }

    public static void load(GLGame game) {
        String extensions = game.getGLGraphics().getGL().glGetString(GL10.GL_EXTENSIONS);
        String version = game.getGLGraphics().getGL().glGetString(GL10.GL_VERSION);
        // All three strings come from the current GL context. A renderer string containing
        // PixelFlinger forces useVertexBuffers to false whatever the version says.
        boolean softwareRenderer = game.getGLGraphics().getGL().glGetString(GL10.GL_RENDERER).contains("PixelFlinger");
        // VBOs are skipped on the software renderer and on GL 1.0 without the VBO extension
        useVertexBuffers = !softwareRenderer && (!version.contains(" 1.0") || extensions.contains("vertex_buffer_object "));
        // Each region below is built on the texture created just before it, so the texture
        // assignment must stay ahead of its regions.
        backgroundTexture = new Texture(game, "bgs.jpg");
        backgroundRegion = new com.obvora.framework.gl.TextureRegion(backgroundTexture, 1.0f, 1.0f, 480.0f, 320.0f);
        buttonTexture = new Texture(game, "button.png");
        // 31 entries. Indices 11 to 30 form a grid of 138 by 118 cells in columns at x 14, 174 and
        // 334, stepping 120 in y from 19. For example, index 19 is column two, row one (174, 19)
        // and index 30 is column three, row four (334, 379). The third column stops after four
        // rows.
        buttonRegions = new com.obvora.framework.gl.TextureRegion[31];
        buttonRegions[0] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 730.0f, 581.0f, 238.0f, 228.0f);
        buttonRegions[1] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 768.0f, 866.0f, 96.0f, 156.0f);
        buttonRegions[2] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 869.0f, 903.0f, 104.0f, 106.0f);
        buttonRegions[3] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 889.0f, 20.0f, 100.0f, 70.0f);
        buttonRegions[4] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 497.0f, 16.0f, 200.0f, 60.0f);
        buttonRegions[5] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 497.0f, 96.0f, 200.0f, 60.0f);
        buttonRegions[6] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 497.0f, 176.0f, 200.0f, 60.0f);
        buttonRegions[7] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 497.0f, 256.0f, 200.0f, 60.0f);
        buttonRegions[8] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 722.0f, 814.0f, 66.0f, 54.0f);
        buttonRegions[9] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 889.0f, 821.0f, 52.0f, 52.0f);
        buttonRegions[10] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 951.0f, 821.0f, 52.0f, 52.0f);
        buttonRegions[11] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 19.0f, 138.0f, 118.0f);
        buttonRegions[12] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 139.0f, 138.0f, 118.0f);
        buttonRegions[13] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 259.0f, 138.0f, 118.0f);
        buttonRegions[14] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 379.0f, 138.0f, 118.0f);
        buttonRegions[15] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 499.0f, 138.0f, 118.0f);
        buttonRegions[16] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 619.0f, 138.0f, 118.0f);
        buttonRegions[17] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 739.0f, 138.0f, 118.0f);
        buttonRegions[18] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 14.0f, 859.0f, 138.0f, 118.0f);
        buttonRegions[19] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 19.0f, 138.0f, 118.0f);
        buttonRegions[20] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 139.0f, 138.0f, 118.0f);
        buttonRegions[21] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 259.0f, 138.0f, 118.0f);
        buttonRegions[22] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 379.0f, 138.0f, 118.0f);
        buttonRegions[23] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 499.0f, 138.0f, 118.0f);
        buttonRegions[24] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 619.0f, 138.0f, 118.0f);
        buttonRegions[25] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 739.0f, 138.0f, 118.0f);
        buttonRegions[26] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 174.0f, 859.0f, 138.0f, 118.0f);
        buttonRegions[27] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 334.0f, 19.0f, 138.0f, 118.0f);
        buttonRegions[28] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 334.0f, 139.0f, 138.0f, 118.0f);
        buttonRegions[29] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 334.0f, 259.0f, 138.0f, 118.0f);
        buttonRegions[30] = new com.obvora.framework.gl.TextureRegion(buttonTexture, 334.0f, 379.0f, 138.0f, 118.0f);
        // Every region up to labelRegions reads from this texture, so these regions depend on
        // uiTexture being reloaded in restoreAssets.
        uiTexture = new Texture(game, "ui2.png");
        dotRegionA = new com.obvora.framework.gl.TextureRegion(uiTexture, 402.0f, 386.0f, 4.0f, 4.0f);
        dotRegionB = new com.obvora.framework.gl.TextureRegion(uiTexture, 412.0f, 386.0f, 4.0f, 4.0f);
        // The two toggle states are 28 by 18 cells on the same row, 36 apart in x (400 and 436).
        toggleRegions = new com.obvora.framework.gl.TextureRegion[2];
        toggleRegions[0] = new com.obvora.framework.gl.TextureRegion(uiTexture, 400.0f, 356.0f, 28.0f, 18.0f);
        toggleRegions[1] = new com.obvora.framework.gl.TextureRegion(uiTexture, 436.0f, 356.0f, 28.0f, 18.0f);
        // Index 0 is a large 196 by 214 area and indices 1 and 2 are small pieces. Indices 3 to 8
        // form a two-column grid of 70 by 64 cells at x 11 and 111, with rows at y 218, 299 and
        // 379, filled column by column.
        iconRegions = new com.obvora.framework.gl.TextureRegion[9];
        iconRegions[0] = new com.obvora.framework.gl.TextureRegion(uiTexture, 196.0f, 291.0f, 196.0f, 214.0f);
        iconRegions[1] = new com.obvora.framework.gl.TextureRegion(uiTexture, 312.0f, 230.0f, 18.0f, 46.0f);
        iconRegions[2] = new com.obvora.framework.gl.TextureRegion(uiTexture, 213.0f, 230.0f, 62.0f, 46.0f);
        iconRegions[3] = new com.obvora.framework.gl.TextureRegion(uiTexture, 11.0f, 218.0f, 70.0f, 64.0f);
        iconRegions[4] = new com.obvora.framework.gl.TextureRegion(uiTexture, 11.0f, 299.0f, 70.0f, 64.0f);
        iconRegions[5] = new com.obvora.framework.gl.TextureRegion(uiTexture, 11.0f, 379.0f, 70.0f, 64.0f);
        iconRegions[6] = new com.obvora.framework.gl.TextureRegion(uiTexture, 111.0f, 218.0f, 70.0f, 64.0f);
        iconRegions[7] = new com.obvora.framework.gl.TextureRegion(uiTexture, 111.0f, 299.0f, 70.0f, 64.0f);
        iconRegions[8] = new com.obvora.framework.gl.TextureRegion(uiTexture, 111.0f, 379.0f, 70.0f, 64.0f);
        panelRegions = new com.obvora.framework.gl.TextureRegion[3];
        panelRegions[0] = new com.obvora.framework.gl.TextureRegion(uiTexture, 0.0f, 5.0f, 110.0f, 204.0f);
        panelRegions[1] = new com.obvora.framework.gl.TextureRegion(uiTexture, 144.0f, 0.0f, 128.0f, 210.0f);
        panelRegions[2] = new com.obvora.framework.gl.TextureRegion(uiTexture, 322.0f, 1.0f, 128.0f, 212.0f);
        // Indices 0 to 2 and 4 to 9 stack at x 526, 42 pixels apart in y (6, 48, 90, 132 up to
        // 342), each 32 high. Indices 3 and 10 are large areas placed elsewhere on the texture.
        labelRegions = new com.obvora.framework.gl.TextureRegion[11];
        labelRegions[0] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 6.0f, 324.0f, 32.0f);
        labelRegions[1] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 48.0f, 224.0f, 32.0f);
        labelRegions[2] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 90.0f, 356.0f, 32.0f);
        labelRegions[3] = new com.obvora.framework.gl.TextureRegion(uiTexture, 394.0f, 405.0f, 630.0f, 238.0f);
        labelRegions[4] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 132.0f, 72.0f, 32.0f);
        labelRegions[5] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 174.0f, 72.0f, 32.0f);
        labelRegions[6] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 216.0f, 72.0f, 32.0f);
        labelRegions[7] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 258.0f, 144.0f, 32.0f);
        labelRegions[8] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 300.0f, 144.0f, 32.0f);
        labelRegions[9] = new com.obvora.framework.gl.TextureRegion(uiTexture, 526.0f, 342.0f, 136.0f, 32.0f);
        labelRegions[10] = new com.obvora.framework.gl.TextureRegion(uiTexture, 10.0f, 731.0f, 632.0f, 284.0f);
        comicTexture = new Texture(game, "comic.png");
        // The font is built on comicTexture, which restoreAssets reloads. The font itself gets no
        // reload call there.
        comicFont = new Font(comicTexture, 225, 0, 16, 16, 20);
        // The array is sized exactly to the 24 assignments below. Adding a texture means raising
        // the size too, or the new index throws ArrayIndexOutOfBoundsException.
        carTextures = new Texture[24];
        carTextures[0] = new Texture(game, "car0.jpg");
        carTextures[1] = new Texture(game, "car1.jpg");
        carTextures[2] = new Texture(game, "car2.jpg");
        carTextures[3] = new Texture(game, "car3.jpg");
        carTextures[4] = new Texture(game, "car4.jpg");
        carTextures[5] = new Texture(game, "car5.jpg");
        carTextures[6] = new Texture(game, "car6.jpg");
        carTextures[7] = new Texture(game, "car7.jpg");
        carTextures[8] = new Texture(game, "car8.jpg");
        carTextures[9] = new Texture(game, "car9.jpg");
        carTextures[10] = new Texture(game, "car10.jpg");
        carTextures[11] = new Texture(game, "car11.jpg");
        carTextures[12] = new Texture(game, "car12.jpg");
        carTextures[13] = new Texture(game, "car13.jpg");
        carTextures[14] = new Texture(game, "car14.jpg");
        carTextures[15] = new Texture(game, "car15.jpg");
        carTextures[16] = new Texture(game, "car16.jpg");
        carTextures[17] = new Texture(game, "car17.jpg");
        carTextures[18] = new Texture(game, "car18.jpg");
        carTextures[19] = new Texture(game, "car19.jpg");
        carTextures[20] = new Texture(game, "car20.jpg");
        carTextures[21] = new Texture(game, "car21.jpg");
        carTextures[22] = new Texture(game, "houses3_DIFFh.jpg");
        carTextures[23] = new Texture(game, "buildingsh.jpg");
        // Sized exactly to the 12 loads below. Every entry is loaded with the useVertexBuffers
        // value computed at the top of this method.
        carModels = new Mesh[12];
        carModels[0] = ObjLoader.load(game, "car0.obj", useVertexBuffers);
        carModels[1] = ObjLoader.load(game, "car1.obj", useVertexBuffers);
        carModels[2] = ObjLoader.load(game, "car2.obj", useVertexBuffers);
        carModels[3] = ObjLoader.load(game, "cone.obj", useVertexBuffers);
        carModels[4] = ObjLoader.load(game, "house3_1_5.obj", useVertexBuffers);
        carModels[5] = ObjLoader.load(game, "house3_2_0.obj", useVertexBuffers);
        carModels[6] = ObjLoader.load(game, "house3_3_1.obj", useVertexBuffers);
        carModels[7] = ObjLoader.load(game, "house3_4_2.obj", useVertexBuffers);
        carModels[8] = ObjLoader.load(game, "house3_5_3.obj", useVertexBuffers);
        carModels[9] = ObjLoader.load(game, "house3_06_4.obj", useVertexBuffers);
        carModels[10] = ObjLoader.load(game, "bcn_set2_1_0.obj", useVertexBuffers);
        carModels[11] = ObjLoader.load(game, "bcn_set2_2_1.obj", useVertexBuffers);
        // The board and line assets are kept out of the arrays. Each texture has a matching mesh
        // loaded right after it.
        boardTexture = new Texture(game, "board.jpg");
        boardModel = ObjLoader.load(game, "board.obj", useVertexBuffers);
        lineTexture = new Texture(game, "line.png", false);
        lineModel = ObjLoader.load(game, "line.obj", useVertexBuffers);
        // newMusic may yield null here, so looping and the 0.2 volume are applied only to a real
        // track. When it is null, no music plays now or in restoreAssets.
        scrapMusic = game.getAudio().newMusic("scrap.mp3");
        if (scrapMusic != null) {
            scrapMusic.setLooping(true);
            scrapMusic.setVolume(0.2f);
            // restoreAssets applies the same musicEnabled check, so resuming matches what happens
            // on first load.
            if (Settings.musicEnabled) {
                scrapMusic.play();
            }
        }
        // Unlike the music, the sounds are assigned without a null check. restoreAssets never
        // touches them, and they are used only through playSound or direct calls.
        startupSound = game.getAudio().newSound("startup.ogg");
        crashSound = game.getAudio().newSound("Crash2.ogg");
        hornSound = game.getAudio().newSound("horn.ogg");
        toggleSound = game.getAudio().newSound("toggle2.ogg");
        beepSound = game.getAudio().newSound("beepshort.ogg");
        clickSound = game.getAudio().newSound("click1.ogg");
    }
}
