/*
 * Builds a jar in one pass. The constructor opens the output file and writes a manifest with the
 * given version, main class and class path. The add methods append entries to the shared
 * JarOutputStream, and close must come last to finish the archive. Entries come from a directory
 * tree, single files or in-memory strings. I/O errors are printed rather than thrown.
 */
package org.jaldavex.fluency.shared.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * Creates a jar
 */
public class JarCreator 
{
	private FileOutputStream fileOutputStream = null;
	private JarOutputStream jarOutputStream = null;
	private String baseFolderPath = null;
	
	/**
	 * If opening the file fails, jarOutputStream stays null, so later add calls throw
	 * NullPointerException.
	 */
	public JarCreator(String baseFolderPath, String outputPath, String manifestVerion, String mainClass, String classPath)
	{
		try
		{
			this.baseFolderPath = baseFolderPath;
			fileOutputStream = new FileOutputStream(outputPath);
			Manifest manifest = new Manifest();
			Attributes manifestAttr = manifest.getMainAttributes();
			manifestAttr.put(Attributes.Name.MANIFEST_VERSION, manifestVerion);
			manifestAttr.put(Attributes.Name.MAIN_CLASS,mainClass);
			manifestAttr.put(Attributes.Name.CLASS_PATH,classPath);
			jarOutputStream = new JarOutputStream(fileOutputStream, manifest);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The folder at directoryURI gets no entry of its own; only what lies below it is added.
	 */
	public void addDirectoryToJar(URI directoryURI)
	{	
		File dir = new File(directoryURI);
		if(dir.exists())
		{	
			if(dir.isDirectory())
			{
				File[] fileList = dir.listFiles();
				for(File file : fileList)
				{
					if(file.isDirectory())
					{
						// The directory entry is written before recursing, so each folder's entry
						// comes before its contents. File.toURI gives an existing directory a
						// trailing slash, which marks the entry as a directory.
						addDirPathToJar(file.toURI());
						addDirectoryToJar(file.toURI());
					}
					else if(file.isFile())
					{
						addFileToJar(file.toURI());
					}
				}
		     }
		     else
		     {
		    	 System.out.println(directoryURI + " is not a directory.");
		     }
	     }
	     else
	     {
	    	 System.out.println("Directory " + directoryURI + " does not exist.");
	     }
	}
	
	private void addFileToJar(URI filePath)
	{	
		// The file's streams are closed when the entry is written, or on an error.
		try (FileInputStream fileInputStream = new FileInputStream(new File(filePath));
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream))
		{
			String fileNameEntry = filePath.getPath();
			// replace removes every occurrence, not just a prefix: with base "/tmp/out/" the file
			// "/tmp/out/a/b.txt" becomes entry "a/b.txt".
			fileNameEntry = fileNameEntry.replace(baseFolderPath, "");
			JarEntry fileEntry = new JarEntry(fileNameEntry);		
			jarOutputStream.putNextEntry(fileEntry);
			byte[] data = new byte[1024];
			int byteCount;
			// read returns -1 only at end of stream, and each chunk of up to 1024 bytes is written
			// with its real length.
			while ((byteCount = bufferedInputStream.read(data, 0, 1024)) > -1) 
			{
				jarOutputStream.write(data, 0, byteCount);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void addFileToJarAtPath(URI filePath, String jarFilePath)
	{	
		try (FileInputStream fileInputStream = new FileInputStream(new File(filePath));
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream))
		{	
			JarEntry fileEntry = new JarEntry(jarFilePath);		
			jarOutputStream.putNextEntry(fileEntry);
			byte[] data = new byte[1024];
			int byteCount;
			while ((byteCount = bufferedInputStream.read(data, 0, 1024)) > -1) 
			{
				jarOutputStream.write(data, 0, byteCount);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void addFileToJarFromString(String fileString, String filePath)
	{	
		try
		{		
			// getBytes uses the platform default charset, so the stored bytes can differ between
			// machines.
			ByteArrayInputStream stringInputStream = new ByteArrayInputStream(fileString.getBytes());
			BufferedInputStream bufferedInputStream = new BufferedInputStream(stringInputStream);
			JarEntry fileEntry = new JarEntry(filePath);		
			jarOutputStream.putNextEntry(fileEntry);
			byte[] data = new byte[1024];
			int byteCount;
			while ((byteCount = bufferedInputStream.read(data, 0, 1024)) > -1) 
			{
				jarOutputStream.write(data, 0, byteCount);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private void addDirPathToJar(URI dirPath)
	{
		try
		{
			String fileDirEntry = dirPath.getPath();
		    fileDirEntry = fileDirEntry.replace(baseFolderPath, "");
		    JarEntry fileEntry = new JarEntry(fileDirEntry);
		    jarOutputStream.putNextEntry(fileEntry);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void close()
	{
		try
		{
			jarOutputStream.flush();
			// Closing the jar stream writes the archive's central directory; without close the
			// output is not a readable jar.
			jarOutputStream.close();
			fileOutputStream.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
