/*
 * Lists the entries of a directory as absolute path strings. Its one harbor reads a path, lists
 * that directory, and sends a Vector of paths from its listFiles output dock. An unreadable path
 * or a security denial prints a message, and nothing is sent.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.File;
import java.util.Vector;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

public class FilesInDirectoryWidget extends Widget
{
        public FilesInDirectoryWidget()
        {
                name = "Files In Directory";
                description = "Gets a list of all files in a given directory.";
                
                init();
                createHarbors();
        }
        
        protected void createHarbors()
        {
                addHarbor(new Harbor("listFilesInDirectory", "Get a list of all files in a directory.")
                {{
                        addInputDock("directoryName", new InputDock(String.class));
                        addOutputDock("listFiles", new OutputDock(Vector.class));
                }
                public void trigger()
                {
                        String directoryPath = (String) getInputDock("directoryName").getCargo();
                        // Building a File does no I/O. A relative path resolves against the
                        // working directory, and getAbsolutePath below turns each entry into a
                        // full path.
                        File directoryFile = new File(directoryPath);
                        Vector<String> fileNames = new Vector<String>();
                        
                        try
                        {
                                // listFiles returns files and subdirectories alike, in no
                                // guaranteed order. It returns null when the path is not a
                                // readable directory, and then nothing is sent.
                                File[] filesInDirectory = directoryFile.listFiles();
                                if (filesInDirectory == null)
                                {
                                        System.out.println("Not a readable directory.");
                                        return;
                                }
                                
                                for (int i = 0; i < filesInDirectory.length; i++)
                                {
                                        // Paths are added in listFiles order. An empty directory
                                        // gives an empty Vector, and that empty Vector is still
                                        // sent.
                                        fileNames.add(filesInDirectory[i].getAbsolutePath());
                                }
                                
                                getOutputDock("listFiles").launchShips(fileNames);
                        }
                        catch (SecurityException se)
                        {
                                // listFiles throws SecurityException when a security manager
                                // denies read access. No Vector is sent in that case.
                                System.out.println("Access denied.");
                        }
                }});
        }
}
