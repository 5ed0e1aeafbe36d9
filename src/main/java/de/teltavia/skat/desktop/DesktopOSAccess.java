package de.teltavia.skat.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.skat.Config;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * The desktop's OSAccess: the mail program, a file dialog and the user's picture folder.
 */
public class DesktopOSAccess implements OSAccess {

	/** A desktop has no device id; SkatGame then makes a random one. */
	@Override
	public String uuid() {
		return null;
	}

	@Override
	public void startEmail(final String to, final String subject, final String body) {
		String uri = "mailto:" + to + "?subject=" + encode(subject) + "&body=" + encode(body);
		boolean opened = Gdx.net.openURI(uri);
		Gdx.app.log(Config.instance().TAG(), "E-mail to " + to + ": " + subject + (opened ? "" : " (no mail program)"));
	}

	/** Percent-encoding as a mailto: URI needs it: a space is %20, not +. */
	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void toast(String text) {
		Gdx.app.log(Config.instance().TAG(), text);
	}

	/**
	 * Lets the user pick an image in a file dialog on a thread of its own, copies it to dst and
	 * reports on the render thread: false when cancelled, without a display or when the copy fails.
	 */
	@Override
	public void startImageCopy(final ImageAccessInterface component, final FileHandle dst, final int requestId) {
		new Thread(() -> {
			boolean success = false;
			try {
				FileDialog dialog = new FileDialog((Frame) null, "Skat", FileDialog.LOAD);
				dialog.setFilenameFilter((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|bmp)"));
				dialog.setVisible(true);
				String file = dialog.getFile();
				String dir = dialog.getDirectory();
				dialog.dispose();
				if (file != null) {
					new FileHandle(new File(dir, file)).copyTo(dst);
					success = true;
				}
			} catch (RuntimeException e) {
				Gdx.app.error(Config.instance().TAG(), "Image copy to " + dst.path() + " failed", e);
			}
			final boolean copied = success;
			Gdx.app.postRunnable(() -> component.imageCopyFinshed(copied, requestId));
		}, "image copy").start();
	}

	/** Copies src into the Pictures folder in the user's home. MAX_SIZE is not used. */
	@Override
	public void savePicture(File src, int MAX_SIZE) {
		FileHandle dst = Gdx.files.external("Pictures/" + src.getName());
		new FileHandle(src).copyTo(dst);
		Gdx.app.log(Config.instance().TAG(), "Picture saved to " + dst.file().getAbsolutePath());
	}

	@Override
	public int sdkVersion() {
		return 0;
	}

	@Override
	public List<String> installedPackages() {
		return Collections.emptyList();
	}
}
