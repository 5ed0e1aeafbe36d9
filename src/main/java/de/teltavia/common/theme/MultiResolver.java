/*
 * Resolves asset file names by preferring a file of that name in local storage and falling back to
 * the internal file when no local one exists.
 */
package de.teltavia.common.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public class MultiResolver implements FileHandleResolver
{
    @Override
    public FileHandle resolve(String fileName)
    {
        FileHandle fhLocal = Gdx.files.local(fileName);
        if ( !fhLocal.exists())
        {
            FileHandle fhInternal = Gdx.files.internal(fileName);
            fhLocal = fhInternal;
        }
        return fhLocal;
    }
}
