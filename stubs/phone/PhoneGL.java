/*
 * Stand-in for the phone's OpenGL ES 1.x driver (GL10 / GL11), which these machines lack.
 * glGetString answers a renderer, a version and an extension list; glGenTextures and glGenBuffers
 * hand out fresh ids; every other call does nothing and returns 0, false or null.
 */
package phone;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class PhoneGL {
	public static final String RENDERER = "Phone stand-in renderer";
	public static final String VERSION = "OpenGL ES-CM 1.1";
	public static final String EXTENSIONS = "GL_ARB_vertex_buffer_object GL_OES_vertex_buffer_object ";

	/** A GL10 that is also a GL11. */
	public static GL10 create() {
		int[] nextId = { 1 };
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetString")) {
						int what = (Integer) args[0];
						return what == GL10.GL_RENDERER ? RENDERER
								: what == GL10.GL_VERSION ? VERSION
								: what == GL10.GL_EXTENSIONS ? EXTENSIONS : null;
					}
					if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof int[])
								((int[]) args[1])[(Integer) args[2] + i] = nextId[0]++;
							else
								((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, nextId[0]++);
						}
						return null;
					}
					if (name.equals("toString"))
						return "PhoneGL";
					if (name.equals("hashCode"))
						return System.identityHashCode(proxy);
					if (name.equals("equals"))
						return proxy == args[0];
					Class<?> type = method.getReturnType();
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}
