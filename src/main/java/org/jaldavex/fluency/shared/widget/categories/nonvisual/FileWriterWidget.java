/*
 * Writes text to files on disk, either in one shot or across a series of triggers. The writeFile
 * harbor opens, writes and closes its own file each time it fires. The other harbors share the
 * widget's writer fields, so openFile has to run before write, writeLine or closeFile. Text
 * written through those fields reaches the file when closeFile runs or when openFile switches to
 * another file. Open failures are printed to standard output, and the widget has no output docks.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class FileWriterWidget extends Widget
{
        /**
         * The three writers form one chain, with the PrintWriter on top. openFile closes the open
         * chain and replaces all three, so writes go to the most recently opened file. writeFile
         * keeps its own chain and leaves these alone.
         */
        private FileWriter myFileWriter;
        private BufferedWriter myBufferedWriter;
        private PrintWriter myPrintWriter;
        
        /**
         * Sets name and description, then calls init, then adds the harbors; every widget
         * constructor in this package follows that order.
         */
        public FileWriterWidget()
        {
                name = "File Writer";
                description = "Write data to a file.";
                init();
                createHarbors();
        }
        
        protected void createHarbors()
        {
                // The double-brace block adds both input docks when the anonymous Harbor is built,
                // and trigger reads their cargo each time the harbor fires.
                addHarbor(new Harbor("writeFile", "Open a file, write out String, close file.")
                {{
                        addInputDock("fileName", new InputDock(String.class));
                        addInputDock("fileText", new InputDock(String.class));
                }
                public void trigger()
                {
                        String fileName = (String) getInputDock("fileName").getCargo();
                        String fileText = (String) getInputDock("fileText").getCargo();
                        
                        try
                        {
                                // new FileWriter creates the file or truncates an existing one, so
                                // afterwards the file holds only fileText. In this block only this
                                // constructor can throw IOException, because PrintWriter print and
                                // close report no exceptions. Closing the PrintWriter flushes and
                                // closes the BufferedWriter and FileWriter beneath it.
                                FileWriter fileWriter = new FileWriter(fileName);
                                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                                PrintWriter printWriter = new PrintWriter(bufferedWriter);
                                
                                // Write the text
                                printWriter.print(fileText);
                                
                                // Close the file
                                printWriter.close();
                        }
                        catch (IOException e)
                        {
                                // On failure nothing is sent out. A file open through openFile
                                // stays open.
                                System.out.println("Can't write file.");
                        }
                }});
                
                addHarbor(new Harbor("openFile", "Open a file to write in.")
                {{
                        addInputDock("fileName", new InputDock(String.class));
                }
                public void trigger()
                {
                        String payload = (String) getInputDock("fileName").getCargo();
                        
                        try
                        {
                                // Closing the previous chain flushes its buffered text to the
                                // earlier file before the fields are repointed. On the first call
                                // the field is null and this step is skipped.
                                if (myPrintWriter != null) myPrintWriter.close();
                                // If this throws, the fields still hold the chain that was closed
                                // just above.
                                myFileWriter = new FileWriter(payload);
                                myBufferedWriter = new BufferedWriter(myFileWriter);
                                myPrintWriter = new PrintWriter(myBufferedWriter);
                        }
                        catch (IOException e)
                        {
                                System.out.println("Can't open file.");
                        }
                }});
                
                addHarbor(new Harbor("closeFile", "Close this Widget's open file.")
                {{
                        addInputDock("trigger", new InputDock(Empty.class));
                }
                public void trigger()
                {
                        // Flushes text from write and writeLine into the file. The fields are not
                        // cleared, so a later openFile calls close on this chain again, which
                        // PrintWriter treats as a no-op.
                        myPrintWriter.close();
                }});
                
                // write and writeLine use the PrintWriter from openFile. Text stays buffered until
                // closeFile or the next openFile. PrintWriter does not throw on write errors; it
                // only records them for checkError.
                addHarbor(new Harbor("write", "Write a String.")
                {{
                        addInputDock("line", new InputDock(String.class));
                }
                public void trigger()
                {
                        String payload = (String) getInputDock("line").getCargo();
                        // print adds no line separator, and a null payload is written as the text
                        // null.
                        myPrintWriter.print(payload);
                }});
                
                addHarbor(new Harbor("writeLine", "Write a String and terminate the line.")
                {{
                        addInputDock("line", new InputDock(String.class));
                }
                public void trigger()
                {
                        String payload = (String) getInputDock("line").getCargo();
                        // println writes the platform line separator after the payload.
                        myPrintWriter.println(payload);
                }});
        }
}
