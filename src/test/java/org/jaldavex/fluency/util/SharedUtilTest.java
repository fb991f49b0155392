/*
 * Each test calls one shared utility directly and checks a single result: an icon lookup under the
 * media path, the open file descriptors after a jar is written, and XMLFactory's toXML and fromXML
 * round trip on a one-entry Dictionary.
 */
package org.jaldavex.fluency.util;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.jaldavex.fluency.shared.nullobjects.NullImageIcon;
import org.jaldavex.fluency.shared.util.ImageUtil;
import org.jaldavex.fluency.shared.util.JarCreator;
import org.jaldavex.fluency.shared.util.XMLFactory;

/**
 * The shared utilities: icon lookup, jar writing and the XML the preferences are kept in.
 */
public class SharedUtilTest
{
	@Test
	public void iconIsFoundUnderTheMediaPathWithItsSubpath()
	{
		// "misc/defaultIcon.png" is in none of the fallback folders, only under the media path.
		Assert.assertNotSame(NullImageIcon.NULL_IMAGE_ICON, ImageUtil.getIcon("images/", "misc/defaultIcon.png"));
	}
	
	@Test
	public void jarOfADirectoryLeavesNoFileOpen() throws Exception
	{
		File dir = Files.createTempDirectory("fluency-jar").toFile();
		for(int i = 0; i < 20; i++)
			try(FileWriter out = new FileWriter(new File(dir, "f" + i + ".txt"))) { out.write("x"); }
		File jar = File.createTempFile("fluency", ".jar");
		// Counts the process's open file descriptors through Linux's /proc/self/fd before the jar
		// is written, so the test needs that file system.
		int before = new File("/proc/self/fd").list().length;
		JarCreator creator = new JarCreator(dir.toURI().getPath(), jar.getPath(), "1.0", "Main", ".");
		creator.addDirectoryToJar(dir.toURI());
		creator.close();
		// Equal counts after close show that no descriptor opened while writing the 20 files into
		// the jar stays open.
		Assert.assertEquals(before, new File("/proc/self/fd").list().length);
	}
	
	/**
	 * Builds a Dictionary with one entry; fromXML gives it back as a list whose element holds the
	 * entry under key and value.
	 */
	private static Dictionary<String, Object> one(String key, Object value)
	{
		Dictionary<String, Object> dictionary = new Hashtable<String, Object>();
		dictionary.put(key, value);
		return dictionary;
	}
	
	@Test
	public void secondReadOnOneFactoryHoldsOnlyItsOwnEntries()
	{
		XMLFactory factory = new XMLFactory();
		// The first read's result is discarded; it only leaves state in the factory that the
		// second read must not carry over.
		factory.fromXML(factory.toXML(one("first", 1)));
		List<?> second = (List<?>) factory.fromXML(factory.toXML(one("second", 2)));
		Assert.assertEquals(1, second.size());
		Assert.assertEquals("second", ((Dictionary<?, ?>) second.get(0)).get("key"));
	}
	
	@Test
	public void emptyStringReadsBackEmpty()
	{
		XMLFactory factory = new XMLFactory();
		List<?> read = (List<?>) factory.fromXML(factory.toXML(one("name", "")));
		// An empty value must come back as the empty string, not as null or as a missing entry.
		Assert.assertEquals("", ((Dictionary<?, ?>) read.get(0)).get("value"));
	}
}
