package testutil;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Renderer stand-in: Robolectric has no GL surface, so the headless game draws into this GL20.
 * Every call does nothing, created ids are non-zero, shader and program status queries answer
 * success, and uniform locations are found.
 */
public final class GlStandIn {
	private GlStandIn() {
	}

	public static GL20 create() {
		// Ids start at 1 and never repeat within one GL20, since 0 means no object in GL.
		AtomicInteger ids = new AtomicInteger();
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (method.getReturnType() == int.class) return ids.incrementAndGet();
						// The (count, buffer) form: e.g. glGenTextures(2, buf) writes two ids from
						// the buffer's position without moving it.
						if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
							IntBuffer buffer = (IntBuffer) args[1];
							for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
						}
						return null;
					}
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						// Only the compile and link status read 1, meaning success. Other queries,
						// such as the log length, read 0.
						boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
						((IntBuffer) args[2]).put(0, status ? 1 : 0);
						return null;
					}
					// A location of 1, not -1, so every uniform lookup counts as found.
					if (name.equals("glGetUniformLocation")) return 1;
					// Every other call returns the type's zero value, or null.
					if (method.getReturnType() == String.class) return "";
					if (method.getReturnType() == int.class) return 0;
					if (method.getReturnType() == boolean.class) return false;
					if (method.getReturnType() == float.class) return 0f;
					return null;
				});
	}
}
