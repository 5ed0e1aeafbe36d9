package de.teltavia.skat;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.skat.desktop.DesktopOSAccess;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.screen.GameScreen;

/**
 * For the screen tests, each class started with no saved state: drives the real screens of a
 * started SkatGame as a player does. Screens switch by SkatGame's ids; buttons, when visible and
 * enabled, are tapped at their centre through the screen's input; Back is Escape there, the
 * application reporting the desktop as the launcher's does. Every URI
 * the game opens and every HTTP request it sends lands in {@link #opened}.
 */
abstract class Screens {

	static SkatGame game;
	static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
	/** The image the user picks in the file dialog. */
	static FileHandle picked;
	/** Counted down when the program has ended. */
	static CountDownLatch ended;

	/** The desktop's OSAccess, the user picking {@link #picked} in its file dialog. */
	static class PickingOSAccess extends DesktopOSAccess {
		@Override
		public void startImageCopy(ImageAccessInterface component, FileHandle dst, int requestId) {
			picked.copyTo(dst);
			Gdx.app.postRunnable(() -> component.imageCopyFinshed(true, requestId));
		}
	}

	@BeforeClass
	public static void startFresh() {
		start(true);
	}

	/** Starts the program; fresh deletes the saved state first, as on a first start. */
	static void start(boolean fresh) {
		if (fresh) new File("save/skat.save").delete();
		ended = new CountDownLatch(1);
		game = new SkatGame(new PickingOSAccess()) {
			@Override
			public void dispose() {
				super.dispose();
				ended.countDown();
			}
		};
		GdxTestSupport.start(game);
		run(() -> {
			// the launcher's type: the desktop
			Gdx.app = wrap(Application.class, Gdx.app, (n, a) -> n.equals("getType") ? ApplicationType.Desktop : null);
			Gdx.net = wrap(Net.class, Gdx.net, (n, a) -> n.equals("openURI") ? opened.add((String) a[0])
					: n.equals("sendHttpRequest") ? opened.add(((Net.HttpRequest) a[0]).getUrl() + "?" + ((Net.HttpRequest) a[0]).getContent()) : null);
		});
		assertShown(1);
	}

	/** A proxy answering with own(method name, args), or with real where that gives null. */
	@SuppressWarnings("unchecked")
	static <T> T wrap(Class<T> type, T real, BiFunction<String, Object[], Object> own) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object r = own.apply(m.getName(), a);
			if (r != null) return m.getReturnType() == void.class ? null : r;
			try {
				return m.invoke(real, a);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	static void run(Runnable r) {
		GdxTestSupport.run(r);
	}

	static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		return GdxTestSupport.waitFor(condition, timeoutMs);
	}

	static WorldState state() {
		return (WorldState) game.getWorldState();
	}

	static ScreenStage screen(int id) {
		return (ScreenStage) game.screens().get(id);
	}

	/** Switches to screen id as the screens do. */
	static void show(int id) {
		run(() -> game.setScreen(Integer.valueOf(id)));
		assertShown(id);
	}

	/** Waits until screen id is shown with its theme loaded. */
	static void assertShown(int id) {
		assertTrue("screen " + id + " shown", waitFor(() -> game.getScreen() == screen(id) && screen(id).isScreenLoaded(), 20000));
	}

	/** The shown screen's visible actors of a type. */
	static <T> List<T> actors(Class<T> type) {
		return actors(type, false);
	}

	/** The shown screen's actors of a type, the hidden ones too if all. */
	static <T> List<T> actors(Class<T> type, boolean all) {
		List<T> found = new ArrayList<T>();
		collect(((ScreenStage) game.getScreen()).stage().getRoot(), type, found, all);
		return found;
	}

	private static <T> void collect(Group g, Class<T> type, List<T> found, boolean all) {
		for (Actor a : g.getChildren()) {
			if (!a.isVisible() && !all) continue;
			if (type.isInstance(a)) found.add(type.cast(a));
			if (a instanceof Group) collect((Group) a, type, found, all);
		}
	}

	/** The shown screen's visible, enabled button reporting id, or null. */
	static SymbolSActor button(int id) {
		for (SymbolSActor b : actors(SymbolSActor.class))
			if (b.id() == id && !b.isDisabled()) return b;
		return null;
	}

	/** Taps the button reporting id once the shown screen offers it. */
	static void press(int id) {
		final SymbolSActor[] b = new SymbolSActor[1];
		assertTrue("button " + id, waitFor(() -> (b[0] = button(id)) != null, 5000));
		run(() -> GdxTestSupport.tap((ScreenStage) game.getScreen(), b[0]));
	}

	/** Escape, which the desktop passes on as Back. */
	static void back() {
		run(() -> ((ScreenStage) game.getScreen()).inputMultiplexer().keyDown(Input.Keys.ESCAPE));
	}

	/** The input device at a seat of the game screen. */
	static AbstractInputDevice device(int seat) {
		try {
			Field f = GameScreen.class.getDeclaredField("inputDevices");
			f.setAccessible(true);
			return ((AbstractInputDevice[]) f.get(screen(3)))[seat];
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
