/*
 * Each test builds one non-visual widget, fills its input docks through berth, fires a harbor, and
 * checks what arrives at a dock joined to an output by lane, or that nothing arrives. No engine or
 * clock runs, so the tests fire the harbors themselves in the order the widget needs. Widgets that
 * keep state, such as the grouper and the file reader and writer, have several harbors fired on
 * one instance. networkReadsURL serves its page from a local HttpServer, and the grouping tests
 * share the fruitGroup and groupItems helpers.
 */
package org.jaldavex.fluency.widget;

import static org.jaldavex.fluency.editor.EditorTestSupport.lane;

import java.awt.Point;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;


import org.junit.Assert;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.types.Pair;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.CalculatorWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FileReaderWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FileWriterWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FilesInDirectoryWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.GroupingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.NetworkWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.NewlineGeneratorWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.PairMakerWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.RegexFilterWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.RelativeLocationWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.TagStrippingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.TimerWidget;
import org.jaldavex.fluency.shared.widget.core.Widget;

import com.sun.net.httpserver.HttpServer;

/**
 * Drives the non-visual widgets' harbors as the engine does: ships are berthed in the input
 * docks, the harbor is fired, and the output dock's lane delivers to a dock made here.
 */
public class NonvisualWidgetsTest
{
	private static void berth(Widget widget, String harbor, String dock, Object cargo)
	{
		// Wraps the cargo in a Ship<Object>, so one helper serves docks of each cargo type.
		widget.getInputDock(harbor, dock).berthShip(new Ship<Object>(cargo));
	}
		
	@Test
	public void networkReadsURL() throws Exception
	{
		// Binds the loopback address on port 0, so the system picks a free port, which is read
		// back below for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			byte[] body = "<b>hello</b>\nworld".getBytes();
			// The length header is the body's byte count, so the response carries exactly the two
			// lines with the tag.
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		try
		{
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Widget widget = new NetworkWidget();
			InputDock<Object> content = lane(widget, "readURL", "content");
			// The widget must pass the body through unchanged, with the tag and the newline.
			berth(widget, "readURL", "url", base + "/page");
			widget.getHarbor("readURL").fire();
			Assert.assertEquals("<b>hello</b>\nworld", content.getCargo());
			
			// A failed read (404 here) launches nothing.
			berth(widget, "readURL", "url", base + "/missing");
			widget.getHarbor("readURL").fire();
			// This check relies on getCargo above having taken the first ship out of the dock.
			Assert.assertFalse(content.shipsInDock());
		}
		finally
		{
			server.stop(0);
		}
	}
	
	@Test
	public void grouperGroupsDoNotShareOneReceivedList()
	{
		Widget widget = new GroupingWidget();
		// An output dock wired to both add harbors hands them the same list.
		Vector<Object> apple = new Vector<Object>(Arrays.asList(new Pair("apple", "red")));
		berth(widget, "groupAdd", "groupName", "fruit");
		berth(widget, "groupAdd", "items", apple);
		berth(widget, "defaultAdd", "items", apple);
		widget.getHarbor("groupAdd").fire();
		widget.getHarbor("defaultAdd").fire();
		// Adding carrot to the default group afterwards must not show up in fruit, which holds
		// only if each group keeps its own copy of the received list.
		berth(widget, "defaultAdd", "items", new Vector<Object>(Arrays.asList(new Pair("carrot", "orange"))));
		widget.getHarbor("defaultAdd").fire();
		
		InputDock<Object> items = lane(widget, "itemsInGroup", "items");
		berth(widget, "itemsInGroup", "groupNames", new Vector<Object>(Arrays.asList("fruit")));
		widget.getHarbor("itemsInGroup").fire();
		Assert.assertEquals(Arrays.asList(new Pair("apple", "red")), items.getCargo());
	}
	
	@Test
	public void fileReaderSendsNothingForAMissingFile()
	{
		Widget widget = new FileReaderWidget();
		InputDock<Object> text = lane(widget, "readFile", "fileText");
		// A path that does not exist must launch no ship at all.
		berth(widget, "readFile", "fileName", "no/such/file.txt");
		widget.getHarbor("readFile").fire();
		Assert.assertFalse(text.shipsInDock());
	}
	
	@Test
	public void pairMakerSendsListOfOnePair()
	{
		Widget widget = new PairMakerWidget();
		InputDock<Object> pairList = lane(widget, "makePair", "pairList");
		berth(widget, "makePair", "first", "a");
		berth(widget, "makePair", "second", 1);
		widget.getHarbor("makePair").fire();
		// The pair is sent inside a one-element Vector, not on its own.
		Assert.assertEquals(new Vector<Object>(Arrays.asList(new Pair("a", 1))), pairList.getCargo());
	}
	
	@Test
	public void regexFilterKeepsMatches()
	{
		Widget widget = new RegexFilterWidget();
		InputDock<Object> filtered = lane(widget, "filter", "filteredList");
		// Only whole-name matches are kept: c.wav.bak contains .wav but goes on past it, so of the
		// four names only a.wav and d.wav remain.
		berth(widget, "filter", "list", new Vector<Object>(Arrays.asList("a.wav", "b.txt", "c.wav.bak", "d.wav")));
		berth(widget, "filter", "regex", ".*\\.wav");
		widget.getHarbor("filter").fire();
		Assert.assertEquals(Arrays.asList("a.wav", "d.wav"), filtered.getCargo());
		
		// A bad expression is reported, not thrown on the clock thread.
		berth(widget, "filter", "list", new Vector<Object>(Arrays.asList("a")));
		// A lone ( leaves a group unclosed, so the pattern cannot compile.
		berth(widget, "filter", "regex", "(");
		widget.getHarbor("filter").fire();
		Assert.assertFalse(filtered.shipsInDock());
	}
	
	@Test
	public void relativeLocationSubtractsOrigin()
	{
		Widget widget = new RelativeLocationWidget();
		InputDock<Object> relative = lane(widget, "Relative Location", "Relative Location");
		berth(widget, "Relative Location", "Location", new Point(30, 50));
		berth(widget, "Relative Location", "Origin", new Point(10, 20));
		// Location minus Origin: (30−10, 50−20) gives (20, 30).
		widget.getHarbor("Relative Location").fire();
		Assert.assertEquals(new Point(20, 30), relative.getCargo());
	}
	
	@Test
	public void tagStrippingRemovesTags()
	{
		Widget widget = new TagStrippingWidget();
		InputDock<Object> stripped = lane(widget, "stripTags", "stripped text");
		berth(widget, "stripTags", "text", "<html><b>hi</b> <font color=\"red\">there</font></html>");
		// Every tag, with its attributes, is dropped, while the text and the space between the two
		// parts stay, giving "hi there".
		widget.getHarbor("stripTags").fire();
		Assert.assertEquals("hi there", stripped.getCargo());
	}
	
	@Test
	public void newlineGeneratorSendsNewline()
	{
		Widget widget = new NewlineGeneratorWidget();
		InputDock<Object> newline = lane(widget, "newline", "newline");
		// An Empty ship is the trigger; the output is a single line feed.
		berth(widget, "newline", "trigger", new Empty());
		widget.getHarbor("newline").fire();
		Assert.assertEquals("\n", newline.getCargo());
	}
	
	@Test
	public void timerTicks() throws Exception
	{
		Widget widget = new TimerWidget();
		InputDock<Object> tick = lane(widget, "sendTick", "outTick");
		// The interval arrives as the string "20", and Set Interval fires before startTimer.
		berth(widget, "Set Interval", "Interval", "20");
		widget.getHarbor("Set Interval").fire();
		berth(widget, "startTimer", "void", new Empty());
		widget.getHarbor("startTimer").fire();
		
		// The Swing timer berths a ship on sendTick's own dock; the clock would then fire it.
		InputDock inTick = widget.getInputDock("sendTick", "inTick");
		// Waits up to 200 times at 10 ms, about two seconds, for the first tick to be berthed.
		for(int i = 0; i < 200 && !inTick.shipsInDock(); i++) Thread.sleep(10);
		berth(widget, "stopTimer", "void", new Empty());
		// Stops the timer first, so no more ticks are berthed after the check.
		widget.getHarbor("stopTimer").fire();
		// Firing sendTick with a tick berthed launches an Empty on outTick.
		widget.getHarbor("sendTick").fire();
		Assert.assertTrue(tick.getCargo() instanceof Empty);
	}
	
	@Test
	public void calculatorOperationHarborsLaunchIntoDocksOfTheirOwnType()
	{
		Widget widget = new CalculatorWidget();
		for(String harbor : Arrays.asList("setAdd", "setSubtract", "setMultiply", "setDivide"))
		{
			// The sink is typed from the output dock itself, and each of the four harbors must
			// deliver into such a dock.
			InputDock sink = new InputDock(widget.getOutputDock(harbor, "void").getType());
			widget.getOutputDock(harbor, "void").addShippingLane(sink);
			berth(widget, harbor, "void", new Empty());
			widget.getHarbor(harbor).fire();
			// The harbor name is the failure message, so a failure names the operation.
			Assert.assertTrue(harbor, sink.shipsInDock());
		}
	}
	
	@Test
	public void filesInDirectorySendsNothingForAMissingDirectory()
	{
		Widget widget = new FilesInDirectoryWidget();
		InputDock<Object> files = lane(widget, "listFilesInDirectory", "listFiles");
		berth(widget, "listFilesInDirectory", "directoryName", "no/such/directory");
		widget.getHarbor("listFilesInDirectory").fire();
		Assert.assertFalse(files.shipsInDock());
	}
	
	/**
	 * Fires itemsInGroup for a single group name and returns the Vector it sends, joining a fresh
	 * lane on each call.
	 */
	private static Vector<Object> groupItems(Widget widget, String group)
	{
		InputDock<Object> items = lane(widget, "itemsInGroup", "items");
		berth(widget, "itemsInGroup", "groupNames", new Vector<Object>(Arrays.asList(group)));
		widget.getHarbor("itemsInGroup").fire();
		return (Vector<Object>) items.getCargo();
	}
	
	/**
	 * Returns a grouper whose fruit group holds banana, apple and cherry in that order; apple and
	 * cherry share the second value red.
	 */
	private static Widget fruitGroup()
	{
		Widget widget = new GroupingWidget();
		berth(widget, "groupAdd", "groupName", "fruit");
		berth(widget, "groupAdd", "items", new Vector<Object>(Arrays.asList(new Pair("banana", "yellow"),
				new Pair("apple", "red"), new Pair("cherry", "red"))));
		widget.getHarbor("groupAdd").fire();
		return widget;
	}
	
	@Test
	public void grouperRemoveItemsSkipsANameThatIsNoGroup()
	{
		Widget widget = fruitGroup();
		berth(widget, "removeItems", "items", new Vector<Object>(Arrays.asList(new Pair("apple", "red"))));
		// vegetables names no group and is listed first; the removal must skip it and still take
		// apple out of fruit.
		berth(widget, "removeItems", "groupNames", new Vector<Object>(Arrays.asList("vegetables", "fruit")));
		widget.getHarbor("removeItems").fire();
		Assert.assertEquals(Arrays.asList(new Pair("banana", "yellow"), new Pair("cherry", "red")), groupItems(widget, "fruit"));
	}
	
	@Test
	public void grouperRemoveItemsWithAnItemListedTwiceRemovesOnlyThatItem()
	{
		Widget widget = fruitGroup();
		// apple is listed twice, and the removal must take out only that item, leaving two of the
		// three.
		Vector<Object> apples = new Vector<Object>(Arrays.asList(new Pair("apple", "red"), new Pair("apple", "red")));
		berth(widget, "removeItems", "items", apples);
		berth(widget, "removeItems", "groupNames", new Vector<Object>(Arrays.asList("fruit")));
		widget.getHarbor("removeItems").fire();
		Assert.assertEquals(Arrays.asList(new Pair("banana", "yellow"), new Pair("cherry", "red")), groupItems(widget, "fruit"));
	}
	
	@Test
	public void grouperPurgeItemsWithAnItemListedTwiceRemovesOnlyThatItem()
	{
		Widget widget = fruitGroup();
		// Purge takes only items, with no group names, and must treat the repeated apple the same
		// way, leaving banana and cherry.
		berth(widget, "purgeItems", "items", new Vector<Object>(Arrays.asList(new Pair("apple", "red"), new Pair("apple", "red"))));
		widget.getHarbor("purgeItems").fire();
		Assert.assertEquals(Arrays.asList(new Pair("banana", "yellow"), new Pair("cherry", "red")), groupItems(widget, "fruit"));
	}
	
	@Test
	public void fileReaderReadLinePastTheLastLineSendsNothing() throws Exception
	{
		File file = File.createTempFile("fluency", ".txt");
		file.deleteOnExit();
		// The file holds a single line ending in a newline.
		try(FileWriter out = new FileWriter(file)) { out.write("only\n"); }
		Widget widget = new FileReaderWidget();
		InputDock<Object> line = lane(widget, "readLine", "line");
		berth(widget, "openFile", "fileName", file.getPath());
		widget.getHarbor("openFile").fire();
		berth(widget, "readLine", "trigger", new Empty());
		widget.getHarbor("readLine").fire();
		Assert.assertEquals("only", line.getCargo());
		berth(widget, "readLine", "trigger", new Empty());
		// A second readLine finds no line left and must send nothing; the check relies on getCargo
		// above having taken the first ship.
		widget.getHarbor("readLine").fire();
		Assert.assertFalse(line.shipsInDock());
	}
	
	@Test
	public void fileWriterKeepsTheOpenFileThroughWriteFileAndWritesItOutOnTheNextOpen() throws Exception
	{
		File first = File.createTempFile("fluency", ".txt"), second = File.createTempFile("fluency", ".txt");
		first.deleteOnExit();
		second.deleteOnExit();
		Widget widget = new FileWriterWidget();
		berth(widget, "openFile", "fileName", first.getPath());
		// openFile on the first file makes it the file that writeLine appends to.
		widget.getHarbor("openFile").fire();
		berth(widget, "writeLine", "line", "hello");
		widget.getHarbor("writeLine").fire();
		berth(widget, "writeFile", "fileName", second.getPath());
		berth(widget, "writeFile", "fileText", "other");
		// writeFile writes its text to the second file by its own name and must leave the first
		// file open for writeLine.
		widget.getHarbor("writeFile").fire();
		berth(widget, "writeLine", "line", "world");
		widget.getHarbor("writeLine").fire();
		berth(widget, "openFile", "fileName", second.getPath());
		// Opening the second file makes the widget write the first one out, so both lines are on
		// disk when it is read.
		widget.getHarbor("openFile").fire();
		Assert.assertEquals(Arrays.asList("hello", "world"), Files.readAllLines(first.toPath()));
	}
	
	@Test
	public void fileReaderReadFileLeavesTheOpenFileReadable() throws Exception
	{
		File open = File.createTempFile("fluency", ".txt"), whole = File.createTempFile("fluency", ".txt");
		open.deleteOnExit();
		whole.deleteOnExit();
		Files.write(open.toPath(), "first\n".getBytes());
		Widget widget = new FileReaderWidget();
		InputDock<Object> line = lane(widget, "readLine", "line");
		berth(widget, "openFile", "fileName", open.getPath());
		widget.getHarbor("openFile").fire();
		// A readFile of another file between openFile and readLine must not disturb the open file,
		// so its single line is still read first.
		berth(widget, "readFile", "fileName", whole.getPath());
		widget.getHarbor("readFile").fire();
		berth(widget, "readLine", "trigger", new Empty());
		widget.getHarbor("readLine").fire();
		Assert.assertEquals("first", line.getCargo());
	}
	
	@Test
	public void grouperPurgingTheDefaultGroupsItemsPurgesThemFromEveryGroup()
	{
		Widget widget = fruitGroup();
		berth(widget, "defaultAdd", "items", new Vector<Object>(Arrays.asList(new Pair("apple", "red"))));
		widget.getHarbor("defaultAdd").fire();
		// Reads back the default group's items, here just apple, and purges exactly that list.
		InputDock<Object> items = lane(widget, "itemsInDefaultGroup", "items");
		berth(widget, "itemsInDefaultGroup", "trigger", new Empty());
		widget.getHarbor("itemsInDefaultGroup").fire();
		berth(widget, "purgeItems", "items", items.getCargo());
		widget.getHarbor("purgeItems").fire();
		// Purging removes apple from fruit too, even though it was named only through the default
		// group's list.
		Assert.assertEquals(Arrays.asList(new Pair("banana", "yellow"), new Pair("cherry", "red")), groupItems(widget, "fruit"));
	}
}
