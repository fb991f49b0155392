package org.jaldavex.fluency.editor.plugins.molecule;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Observable;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.UsefulJPanel;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.application.NullFluencyModel;
import org.jaldavex.fluency.editor.models.editor.AddInternalFrameCommand;
import org.jaldavex.fluency.editor.models.editor.AddMenuItemCommand;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.models.editor.events.NewAppEvent;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * The plugin that allows users to save a selection of widgets as a molecule.
 */
public class MoleculePlugin extends PluginCore {
	private UsefulJPanel view = new UsefulJPanel();
	private JMenuItem makeMolecule;
	private JDialog moleculeDialog;
	
	private static int ADD_PANEL_WIDTH = 150;
	private static int EXISTING_PANEL_WIDTH = 150;
	
	public MoleculePlugin() {
		//NOTE: set this to FALSE if doesn't need to be per application
		super(false);
		EditorModel.EDITOR.addObserver(this);
		// build menu
		makeMolecule = new JMenuItem("Save As Molecule");
		// the dialog that actually allows one edit the molecule
		moleculeDialog = new JDialog();
		// Each click starts a fresh wizard over the focused application in the same dialog.
		makeMolecule.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is placed at 100, 100 before the wizard, whose dialogs open there;
				// pack then fits it to the wizard's view.
				moleculeDialog.setLocation(100, 100);
				MoleculeWizardv2 wizard = new MoleculeWizardv2(EditorModel.EDITOR.getFocusedApp(), moleculeDialog);
				wizard.getView().setPreferredSize(wizard.getView().getSize());
				moleculeDialog.setContentPane(wizard.getView());
				moleculeDialog.pack();
				moleculeDialog.setVisible(true);
				wizard.start();
			}
		});
		// The item goes into the editor's "File" menu under this plugin's ID, so it exists from
		// construction on.
		new AddMenuItemCommand(this.getPluginID(), "File", makeMolecule).execute();
	}
	
	/**
	 * This opens a fixed 250 x 350 internal frame at 100, 100 showing the shared view panel; the
	 * widget and connection lists are not read here.
	 */
	public void editMolecule(FluencyModel app, List<WidgetID> widgets, List<Connection> connections) {
		EditorInternalFrame moleculeFrame = new EditorInternalFrame(this.getPluginID(), app, "Make me a molecule.", new Dimension(250, 350), new Point(100,100), view);
		new AddInternalFrameCommand(this.getPluginID(), moleculeFrame).execute();
	}

	@Override
	public boolean applicationSpecific() {
		return false;
	}

	private UsefulJPanel buildAddPanel() {
		UsefulJPanel addPanel = new UsefulJPanel();
		
		return addPanel;
	}
	
	private UsefulJPanel buildExistingPanel() {
		UsefulJPanel existingPanel = new UsefulJPanel();
		
		return existingPanel;
	}

	@Override
	public void update(Observable observable, Object changed) {
		if (observable instanceof EditorModel) {
			if (changed instanceof NewAppEvent) {
				// The item is enabled only when a new application event leaves a real application
				// focused; nothing here disables it again.
				if (!(EditorModel.EDITOR.getFocusedApp() instanceof NullFluencyModel)) {
					makeMolecule.setEnabled(true);
				}
			}
		}
		
	}

}
