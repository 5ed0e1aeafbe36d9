package de.teltavia.common.osaccess;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.List;

/**
 * Host-platform operations. startImageCopy reports its result later through ImageAccessInterface
 * instead of returning it.
 */
public interface OSAccess {
	public String uuid();
	
	public void startEmail(final String to, final String subject, final String body);

	public void toast(String text);
	
	/**
	 * Starts a copy process.
	 * After the OS has finished, it will call ´´´imageCopyFinshed´´´ passing the success state and the request id.
	 * @param component receives the result
	 * @param src
	 * @param requestId
	 */
	public void startImageCopy(ImageAccessInterface component, FileHandle src, int requestId);

	public void savePicture(File src, int MAX_SIZE);
		
	public int sdkVersion();

	public List<String> installedPackages();
}
