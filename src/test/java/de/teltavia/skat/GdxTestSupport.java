package de.teltavia.skat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.screen.ScreenStage;

/**
 * Runs libGDX headless for the tests. A GL20 stand-in answers every GL call: compile and link
 * succeed, sizes are 4096, everything else does nothing and returns 0. The window is the
 * launcher's 480x800, and the listener is resized to it after create(), as a real backend does.
 * Each test class runs in its own JVM (see the pom), so one application a class is enough.
 */
public final class GdxTestSupport {

	static HeadlessApplication app;

	private GdxTestSupport() {
	}

	static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, m, args) -> {
			String n = m.getName();
			if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv") || n.equals("glGetIntegerv")) && args[args.length - 1] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer) args[args.length - 1];
				b.put(b.position(), n.equals("glGetIntegerv") ? 4096 : 1);
			}
			Class<?> r = m.getReturnType();
			if (r == boolean.class) return false;
			if (r == int.class) return n.startsWith("glGen") || n.startsWith("glCreate") ? 1 : 0;
			if (r == float.class) return 0f;
			if (r == String.class) return "";
			return null;
		});
	}

	/** libGDX without a game: for code that only needs Gdx.app, Gdx.files and Gdx.net. */
	public static void start() {
		start(new ApplicationAdapter() {
		});
	}

	/** Starts listener in a headless application loop and waits until its create() has run. */
	public static void start(ApplicationListener listener) {
		Gdx.gl = Gdx.gl20 = gl();
		CommonConfig.init(new Config());
		final CountDownLatch created = new CountDownLatch(1);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = 60;
		app = new HeadlessApplication(listener, config);
		app.postRunnable(() -> {
			final Graphics graphics = Gdx.graphics;
			Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] { Graphics.class }, (p, m, a) -> {
				if (m.getName().endsWith("Width")) return 480;
				if (m.getName().endsWith("Height")) return 800;
				try {
					return m.invoke(graphics, a);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			});
			listener.resize(480, 800);
			created.countDown();
		});
		await(created);
	}

	/**
	 * Taps the actor's centre as a player's tap arrives: touch down and up at its screen point
	 * through the screen's input. On the render thread.
	 */
	public static void tap(ScreenStage screen, Actor a) {
		float x = a.getWidth() / 2, y = a.getHeight() / 2;
		// up to the stage through each parentToLocalCoordinates, which is affine: solved from three points
		for (; a != null; a = a.getParent()) {
			Vector2 o = a.parentToLocalCoordinates(new Vector2(0, 0));
			Vector2 u = a.parentToLocalCoordinates(new Vector2(1, 0)).sub(o);
			Vector2 v = a.parentToLocalCoordinates(new Vector2(0, 1)).sub(o);
			float det = u.x * v.y - u.y * v.x, dx = x - o.x, dy = y - o.y;
			x = (dx * v.y - dy * v.x) / det;
			y = (u.x * dy - u.y * dx) / det;
		}
		Vector2 p = screen.stage().stageToScreenCoordinates(new Vector2(x, y));
		screen.inputMultiplexer().touchDown((int) p.x, (int) p.y, 0, 0);
		screen.inputMultiplexer().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Runs r on the render thread and waits for it. */
	public static void run(Runnable r) {
		final CountDownLatch done = new CountDownLatch(1);
		final RuntimeException[] failure = new RuntimeException[1];
		app.postRunnable(() -> {
			try {
				r.run();
			} catch (RuntimeException e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		await(done);
		if (failure[0] != null) throw failure[0];
	}

	/** Waits until condition, checked on the render thread, holds; false on time-out. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		final boolean[] ok = new boolean[1];
		while (System.currentTimeMillis() < end) {
			run(() -> ok[0] = condition.getAsBoolean());
			if (ok[0]) return true;
			sleep(20);
		}
		return false;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void await(CountDownLatch l) {
		try {
			if (!l.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("render thread does not answer");
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
