/*
 * Caches AWT images in a static table keyed by file name. loadImages fills the cache from icon
 * entries in a plugin archive. getImage(String) only reads the cache, so it gives null for any
 * name not loaded before. getImage(File) loads from disk on a cache miss and caches the result.
 * load blocks through a MediaTracker until the image has finished loading.
 */
package de.valvaza.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import norman.NSystem;

public class ImageServer {

	/**
	 * Each name is looked up under icons/ in the archive and also becomes the cache key that
	 * StateComponent asks for.
	 */
	static String[] imageList = { 
		"cdshare.gif", "checked.gif", "desk.gif",
		"floppy.gif", "folderc.gif", "folderdfu.gif",
		"foldero.gif", "folderprinter.gif", "foldersys.gif",
		"grey.gif","hdshare.gif", "pchecked.gif",
		"term.gif", "termnet.gif", "unchecked.gif",
		"pcheckgr.gif", "checkgr.gif", "uncheckgr.gif" 
	};
	
	public static String iconPath = "";
	static Hashtable loadedImages = new Hashtable();
		
	public static void loadImages(Component comp) {
	  try {
      System.out.println(NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN) + File.separator + "Nvcte1.plg");
      // The archive path is built from a directory the platform reports. The archive is closed
      // only when every entry succeeds.
      ZipFile pluginJar = new ZipFile( NSystem.queryNormanPath(NSystem.NPATH_NVC_BIN) + File.separator + "Nvcte1.plg" );
      
			for( int i = 0; i < imageList.length; i++ ) {
        // If an entry is missing, the failing stream lookup ends the whole loop through the
        // generic catch, so the later icons stay uncached.
        ZipEntry entry = pluginJar.getEntry("icons/"+ imageList[i]);
        
        InputStream input = pluginJar.getInputStream( entry );
        
        // getSize returns -1 when the size is unknown; the check below skips such entries and
        // empty ones.
        int imgSize = (int) entry.getSize();
        
        if ( imgSize > 0 ) {
          byte[] imgData = new byte[imgSize];
          input.readNBytes( imgData, 0, imgSize );
          Image image = Toolkit.getDefaultToolkit().createImage(imgData);
          // The image is cached before load finishes, and load returns the same object, so the
          // cached image is the one that gets fully loaded.
          insertImage( imageList[i] , image );
          image = load( image , comp );
        }
			}
      pluginJar.close();
		} catch ( IOException e ) {
      System.out.println("NPlugin xxxxx: " + e );
    } catch ( Exception e ) {
      System.out.println("NPlugin xxxxx: " + e );
    }
	}
	
	/**
	 * comp is not used; this never loads anything and returns null on a cache miss.
	 */
	public static Image getImage(String file, Component comp) {
		
		return getCacheImage( file );
	}
	
	public static Image getImage(File file, Component comp) {

		// Only the bare name is the key, so two files with the same name in different directories
		// share one entry.
		Image image = getCacheImage( file.getName() );
		if ( image != null ) return image;

		if ( file.exists() ) {
			image = Toolkit.getDefaultToolkit().getImage( file.getPath() );
			insertImage( file.getName() , image );
			return load( image , comp );
		} else {
			System.out.println("File:"+file.getAbsolutePath()+" not found!");
			return null;
		}
	}
	
	/**
	 * Waits for tracker ID 0. An interrupt is only logged, so the returned image may still be
	 * incomplete.
	 */
	public static Image load( Image image , Component comp ) {

		MediaTracker tracker = new MediaTracker(comp);
		tracker.addImage(image, 0);
		
		try {
			tracker.waitForID(0);
		}
		catch (InterruptedException e) {
			System.err.println ("Error tracking image in ImageServer:load");
			System.err.println("exception:" + e.getMessage());
		}
		return image;
	}
	
	/**
	 * A repeated name replaces the earlier image.
	 */
	static void insertImage(String file , Image image) {
		if ( isAlreadyLoaded(file) ) deleteFromCache( file );
		loadedImages.put( file , image );
	}
	
	static boolean isAlreadyLoaded(String file) {	
		return loadedImages.containsKey( file );
	}
	
	static void deleteFromCache(String file) {
		if ( isAlreadyLoaded(file) ) loadedImages.remove( file );
	}
	
	static Image getCacheImage( String file ) {
		return (Image) loadedImages.get( file );
	}
	
}
