package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import javax.swing.JFileChooser;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Allows you to choose a directory or a save location via a modal dialog window.
 */
public class FileChooserWidget extends Widget
{
	/**
	 * The chooser is shared by both harbors; the directories-only mode set by
	 * selectDirectoryDialog also stays in effect for later save dialogs.
	 */
	protected final JFileChooser fileChooser;
	
	public FileChooserWidget()
	{
		name = "File Chooser";
		description = "A simple file chooser dialog.";
		fileChooser = new JFileChooser();
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Allow the user to select a directory.
		 */
		addHarbor(new Harbor("selectDirectoryDialog", "Pop up the dialog and let the user select a directory.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
				this.addOutputDock("selectedDirectory", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				/*
				 * Restrict the selection to directories only.
				 */
				FileChooserWidget.this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// This call blocks until the user closes the modal dialog. A null parent centres
				// the dialog on the screen.
				int returnVal = FileChooserWidget.this.fileChooser.showOpenDialog(null);
				
				// On cancel or error no ship is launched, so downstream widgets get nothing.
				if(returnVal == JFileChooser.APPROVE_OPTION)
				{
					this.getOutputDock("selectedDirectory").launchShips(FileChooserWidget.this.fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		/*
		 * Allow the user to specify a saveAs File Name and location.  It doesn't save this for you, just takes the location/name as an input.
		 */
		addHarbor(new Harbor("saveAsFileDialog", "Pop up a save as dialog.")
		{
			{
				this.addInputDock("trigger", new InputDock(Empty.class));
				this.addOutputDock("saveAsFileName", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				int returnVal = FileChooserWidget.this.fileChooser.showSaveDialog(null);
				
				if(returnVal == JFileChooser.APPROVE_OPTION)
				{
					this.getOutputDock("saveAsFileName").launchShips(FileChooserWidget.this.fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});	
	}
}
