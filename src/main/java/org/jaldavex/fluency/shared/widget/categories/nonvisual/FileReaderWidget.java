/*
 * Reads text files in two ways. openFile stores a reader in the widget's fields, and closeFile,
 * isReady and readLine all work on that stored reader. So openFile must run first, or those
 * harbors fail with a NullPointerException. readFile instead opens, reads and closes its own
 * readers for the file name it is given, without touching the stored one.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * A simple File Reader Widget that reads small text files.
 */
public class FileReaderWidget extends Widget 
{
	private FileReader myFileReader;
	private BufferedReader myBufferedReader;
	
	public FileReaderWidget()
	{
		name = "File Reader";
		description = "Read data from a file.";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Open a file.
		 */
		addHarbor(new Harbor("openFile", "Open a file to read input from.")
		{
			{
				addInputDock("fileName", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String fileNamePayload = (String)this.getInputDock("fileName").getCargo();
				
				try
				{
					// If the file cannot be opened, the fields keep whatever reader they held
					// before, and only a message is printed.
					FileReaderWidget.this.myFileReader = new FileReader(fileNamePayload);
					FileReaderWidget.this.myBufferedReader = new BufferedReader(FileReaderWidget.this.myFileReader);
				}
				catch(FileNotFoundException e)
				{
					System.out.println("Can't open file.");
				}
			}
		});
		
		/*
		 * Closes the currently open file.
		 */
		addHarbor(new Harbor("closeFile", "Close this Widget's open file.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
			}
			
			@Override
			public void trigger()
			{
				try
				{
					// Closing the BufferedReader also closes the FileReader it wraps. The fields
					// are not cleared, so later isReady or readLine calls throw IOException and
					// print their error messages.
					myBufferedReader.close();
				}
				catch(IOException e)
				{
					System.out.println("Error closing file.");
				}
			}
		});
		
		/*
		 * Check if input is ready to be read.
		 */
		addHarbor(new Harbor("isReady", "Check if input is ready to be read.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
				this.addOutputDock("isReady", new OutputDock(Boolean.class));
			}
			
			@Override
			public void trigger()
			{
				try
				{
					// Sends true when the reader reports unread input, so a flow can pace readLine
					// calls up to the end of the file.
					this.getOutputDock("isReady").launchShips(new Boolean(myBufferedReader.ready()));
				}
				catch(IOException e)
				{
					System.out.println("Error checking if FileReader is ready.");
				}
			}
		});
		
		/*
		 * Read a single line.
		 */
		addHarbor(new Harbor("readLine", "Read a single line from a file.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
				this.addOutputDock("line", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				try
				{
					// At end of file readLine returns null and no line is sent.
					String line = myBufferedReader.readLine();
					if(line != null) this.getOutputDock("line").launchShips(new String(line));
				}
				catch(IOException e)
				{
					System.out.println("Error reading line.");
				}
			}
		});	
		
		/*
		 * Read the whole file.
		 */
		addHarbor(new Harbor("readFile", "Read the whole file.")
		{
			{
				this.addInputDock("fileName", new InputDock(String.class));
				this.addOutputDock("fileText", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{				
				String fileName = (String)this.getInputDock("fileName").getCargo();
				String fileText = "";
				FileReader fileReader;
				BufferedReader bufferedReader;
				
				try
				{
					fileReader = new FileReader(fileName);
					bufferedReader = new BufferedReader(fileReader);
				}
				catch(FileNotFoundException e)
				{
					System.out.println("Error could not open file.");
					// Returning here sends nothing, so a missing file produces no ship on
					// fileText.
					return;
				}
				
				try
				{
					// Each line gets a newline appended, so a file holding "a\nb" comes out as
					// "a\nb\n". An empty file skips the loop and sends the initial empty text.
					while(bufferedReader.ready())
					{
						fileText += bufferedReader.readLine() + "\n";
					}
					
					fileReader.close();
					bufferedReader.close();
				}
				catch(IOException e)
				{
					// The file is closed and no partial text is sent.
					System.out.println("File reading error.");
					try { bufferedReader.close(); } catch(IOException ce) {}
					return;
				}
				
				this.getOutputDock("fileText").launchShips(fileText);
			}
		});
	}
}
