/*
 * Builds a Swing internal frame for linking an output dock of one widget to an input dock of
 * another through chained single-selection lists. Picking a widget fills its harbor list, and
 * picking a harbor fills its dock list. Create Connection pairs the two chosen docks and runs
 * AddConnectionCommand, while the bottom list shows existing connections for Break Connection to
 * delete. Each displayed list is backed by a parallel ID list in the same order, so a selected row
 * index maps straight back to an ID. update rebuilds the widget and connection lists from the
 * model through refreshBoxes.
 */
package org.jaldavex.fluency.editor.plugins.listboxlinkage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.models.application.AddConnectionCommand;
import org.jaldavex.fluency.editor.models.application.DeleteConnectionCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.editor.models.editor.SelectFluencyAppCommand;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;

public class ListboxLinkageFrame extends EditorInternalFrame {	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared by every frame of this class and pre-incremented in the constructor, so the first
	 * frame opens at (60, 60), since 30 * 2 = 60, and the next at (90, 90).
	 */
	static       int openFrameCount = 1;
    static final int xOffset = 30;
    static final int yOffset = 30;
	
    private FluencyModel fluencyModel;
	
    /**
     * Each list shows text only; the matching ID for a row is read from the parallel list at the
     * same index.
     */
    private JList outWidgets      = new JList();
	private JList outHarbors      = new JList();
	private JList outDocks        = new JList();
	private JList inWidgets       = new JList();
	private JList inHarbors       = new JList();
	private JList inDocks         = new JList();
	private JList currentLinksList= new JList();
	
	/**
	 * Backs both outWidgets and inWidgets, which refreshBoxes fills in the same loop, so one index
	 * works for either list.
	 */
	private List<WidgetID>   widgetIDs   = new ArrayList<WidgetID>(); 
	
	/**
	 * Parallel to currentLinksList: row i of that list describes connections.get(i).
	 */
	private List<Connection> connections   = new ArrayList<Connection>();
	 
	/**
	 * Rebuilt by the widget selection listeners together with the harbor list models, so the
	 * indexes stay aligned.
	 */
	private List<HarborID> outHarborIDs  = new ArrayList<HarborID>();
	private List<HarborID> inHarborIDs   = new ArrayList<HarborID>();
	private List<DockID>   inDockIDs     = new ArrayList<DockID>();
	private List<DockID>   outDockIDs    = new ArrayList<DockID>();
	
	/**
	 * The position is computed before the frame exists: with openFrameCount at 1, ++openFrameCount
	 * makes 2 and both offsets become 60. setupListBoxes must run before refreshBoxes, because
	 * refreshBoxes casts every list model to DefaultListModel and those models are set only during
	 * setup.
	 */
	public ListboxLinkageFrame(FluencyModel fluencyModel, PluginCore plugin) {
		super(
			plugin.getPluginID(),
			fluencyModel,
			(String)fluencyModel.getApplicationProperty(FluencyModel.TITLE),
			(Dimension)fluencyModel.getApplicationProperty(FluencyModel.SIZE),
			new Point(xOffset * (++openFrameCount), yOffset * openFrameCount),
			new JPanel());
		 
		this.fluencyModel = fluencyModel;
		
		// Each time this frame becomes active, SelectFluencyAppCommand runs for this frame's
		// model.
		addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameActivated(InternalFrameEvent evt){
				selectMe();        
			}
		});
		
		setupListBoxes();
		refreshBoxes();
	}
	
	private void selectMe(){
		new SelectFluencyAppCommand(fluencyModel).execute();
	}
	
	private void setupListBoxes(){
		// The cast assumes the content pane is a JPanel.
		JPanel linkagePane = (JPanel)getContentPane();
		linkagePane.setMinimumSize(new Dimension(100, 50));
		// The top row holds the six selection lists and the bottom row holds the connection list
		// and its two buttons.
		linkagePane.setLayout(new GridLayout(2,1));
		
		{
			JPanel topLinkagePane = new JPanel();
			// A GridLayout fills its cells row by row, so adding the out widget, harbor and dock
			// lists first puts the output side on the top row and the input side below it.
			topLinkagePane.setLayout(new GridLayout(2,3));
			linkagePane.add(topLinkagePane);
			
			outWidgets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			outWidgets.setLayoutOrientation(JList.VERTICAL);
			outWidgets.setVisibleRowCount(5);
			
			outWidgets.setModel(new DefaultListModel());
			                                    
			outWidgets.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					// Events sent while the selection is still adjusting are ignored. A selected
					// index of -1 also occurs when clearAll empties the model, and the listener
					// just returns then.
					if (e.getValueIsAdjusting()) return;
					
					if (outWidgets.getSelectedIndex() == -1) return;
					
					// refresh outHarbors
			    	{
			    		// The selected row indexes widgetIDs because refreshBoxes adds each
			    		// widget's label and its ID together.
			    		List<HarborID> harborList = fluencyModel.getHarbors(widgetIDs.get(outWidgets.getSelectedIndex()));
			    		
			    		DefaultListModel listModel = (DefaultListModel)outHarbors.getModel();
			    					    		
			    		// The model and outHarborIDs are cleared and refilled in the same loop,
			    		// which keeps the row-to-ID mapping intact for the harbor listener below.
			    		listModel.clear();
			    		outHarborIDs.clear();
			    		
			    		for (HarborID harborID : harborList){
			    			listModel.addElement(harborID.getHarbor());
			    			outHarborIDs.add(harborID);
			    		}
			    	}
				}					
			});
			JScrollPane listScroller = new JScrollPane(outWidgets);
			JPanel labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Widget:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);
			
			outHarbors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			outHarbors.setLayoutOrientation(JList.VERTICAL);
			outHarbors.setVisibleRowCount(5);
			
			outHarbors.setModel(new DefaultListModel());
			                                    
			outHarbors.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) return;
					
					if (outHarbors.getSelectedIndex() == -1) return;
					
					// refresh outDocks
			    	{
			    		// The output side asks the model for out docks; the input side's harbor
			    		// listener calls getInDocks instead.
			    		List<DockID> dockIDList = fluencyModel.getOutDocks(outHarborIDs.get(outHarbors.getSelectedIndex()));
			    		
			    		DefaultListModel listModel = (DefaultListModel)outDocks.getModel();
			    					    		
			    		listModel.clear();
			    		outDockIDs.clear();
			    		
			    		for (DockID dockID : dockIDList){
			    			listModel.addElement(dockID.getDock());
			    			outDockIDs.add(dockID);
			    		}
			    	}
				}					
			});
			listScroller = new JScrollPane(outHarbors);
			labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Harbor:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);
			
			outDocks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			outDocks.setLayoutOrientation(JList.VERTICAL);
			outDocks.setVisibleRowCount(5);
			
			// outDocks has no listener; its selection is read only when Create Connection is
			// pressed.
			outDocks.setModel(new DefaultListModel());
			                                    
			listScroller = new JScrollPane(outDocks);
			labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Dock:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);
			
			inWidgets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			inWidgets.setLayoutOrientation(JList.VERTICAL);
			inWidgets.setVisibleRowCount(5);
			
			inWidgets.setModel(new DefaultListModel());
			                                    
			inWidgets.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) return;
					
					if (inWidgets.getSelectedIndex() == -1) return;
					
					// refresh inHarbors
			    	{
			    		// Same pattern as the output side, but it fills inHarbors and inHarborIDs.
			    		List<HarborID> harborList = fluencyModel.getHarbors(widgetIDs.get(inWidgets.getSelectedIndex()));
			    		
			    		DefaultListModel listModel = (DefaultListModel)inHarbors.getModel();
			    					    		
			    		listModel.clear();
			    		inHarborIDs.clear();
			    		
			    		for (HarborID harborID : harborList){
			    			listModel.addElement(harborID.getHarbor());
			    			inHarborIDs.add(harborID);
			    		}
			    	}
				}					
			});
			listScroller = new JScrollPane(inWidgets);
			labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Widget:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);
			
			inHarbors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			inHarbors.setLayoutOrientation(JList.VERTICAL);
			inHarbors.setVisibleRowCount(5);
			
			inHarbors.setModel(new DefaultListModel());
			                                    
			inHarbors.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) return;
					
					if (inHarbors.getSelectedIndex() == -1) return;
					
					// refresh inDocks
			    	{
			    		List<DockID> dockIDList = fluencyModel.getInDocks(inHarborIDs.get(inHarbors.getSelectedIndex()));
			    		
			    		DefaultListModel listModel = (DefaultListModel)inDocks.getModel();
			    					    		
			    		listModel.clear();
			    		inDockIDs.clear();
			    		
			    		for (DockID dockID : dockIDList){
			    			listModel.addElement(dockID.getDock());
			    			inDockIDs.add(dockID);
			    		}
			    	}
				}					
			});
			listScroller = new JScrollPane(inHarbors);
			labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Harbor:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);
			
			inDocks.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			inDocks.setLayoutOrientation(JList.VERTICAL);
			inDocks.setVisibleRowCount(5);
			
			inDocks.setModel(new DefaultListModel());
			                                    
			listScroller = new JScrollPane(inDocks);
			labelAndList = new JPanel();
			labelAndList.setLayout(new BorderLayout());
			labelAndList.add(new JLabel("Dock:"), BorderLayout.NORTH);
			labelAndList.add(listScroller, BorderLayout.CENTER);
			topLinkagePane.add(labelAndList);			
		}	

		{
			JPanel bottomLinkagePane = new JPanel();
			bottomLinkagePane.setLayout(new BorderLayout());
			
			currentLinksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			currentLinksList.setLayoutOrientation(JList.VERTICAL);
			currentLinksList.setVisibleRowCount(5);
			
			currentLinksList.setModel(new DefaultListModel());
			
			JScrollPane listScroller = new JScrollPane(currentLinksList);
			
			bottomLinkagePane.add(listScroller,BorderLayout.CENTER);
			
			{
				JButton createConnectionButton = new JButton("Create Connection");
				
				createConnectionButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// Nothing happens unless all six lists have a selection.
						if (outWidgets.getSelectedIndex() == -1 ||
							outHarbors.getSelectedIndex() == -1 ||
							outDocks.getSelectedIndex() == -1 ||
							inWidgets.getSelectedIndex() == -1 ||
							inHarbors.getSelectedIndex() == -1 ||
							inDocks.getSelectedIndex() == -1)
							return;
						
						
						// The output dock goes first in the ConnectionPair and the input dock
						// second. Both IDs come from the parallel dock lists at the selected rows.
						Connection newConnection = new Connection(new ConnectionPair(outDockIDs.get(outDocks.getSelectedIndex()),inDockIDs.get(inDocks.getSelectedIndex())));
											
						// The lists are not changed here; they are rebuilt only when update is
						// called.
						new AddConnectionCommand(fluencyModel, newConnection).execute();
					}
				});
				
				bottomLinkagePane.add(createConnectionButton,BorderLayout.NORTH);
			}
			
			{
				JButton breakConnectionButton = new JButton("Break Connection");
				
				breakConnectionButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						
						if (currentLinksList.getSelectedIndex() == -1) return;
						
						// The selected row index is used directly in connections, which
						// refreshBoxes fills in step with the list model.
						new DeleteConnectionCommand(fluencyModel, connections.get(currentLinksList.getSelectedIndex())).execute();
					}
				});
								
				bottomLinkagePane.add(breakConnectionButton,BorderLayout.SOUTH);
			}
			linkagePane.add(bottomLinkagePane);
		}
	}
	
	/**
	 * Empties every list model and every parallel ID list together. Clearing a model also drops
	 * its selection, so the selection listeners see -1 and return.
	 */
	private void clearAll(){
		((DefaultListModel)outWidgets.getModel()).clear();
		((DefaultListModel)outHarbors.getModel()).clear();
		((DefaultListModel)outDocks.getModel()).clear();
		((DefaultListModel)inWidgets.getModel()).clear();
		((DefaultListModel)inHarbors.getModel()).clear();
		((DefaultListModel)inDocks.getModel()).clear();
		((DefaultListModel)currentLinksList.getModel()).clear();
		
		widgetIDs.clear();
		 
		inHarborIDs.clear();
		outHarborIDs.clear();
		inDockIDs.clear();
		outDockIDs.clear();
		 
		connections.clear();
	}
	
	/**
	 * Only the two widget lists and the connection list are refilled. The harbor and dock lists
	 * stay empty until a widget and then a harbor are selected again. A widget whose editor name
	 * is Button1 and whose Text property is OK is shown as Button1(OK).
	 */
	private void refreshBoxes(){
		clearAll();
		
		{
			DefaultListModel outListModel = (DefaultListModel)outWidgets.getModel();
			DefaultListModel inListModel  = (DefaultListModel)inWidgets.getModel();
			
			List<WidgetID> allWidgetIDs = fluencyModel.getAllWidgets();  
			for (WidgetID widgetID : allWidgetIDs){
				String widgetName = fluencyModel.getEditorName(widgetID);
								
				if (fluencyModel.hasProperty(widgetID, "Text"))
					widgetName += "(" + fluencyModel.getProperty(widgetID, "Text") + ")";
				
				outListModel.addElement(widgetName);
				inListModel.addElement(widgetName);
				widgetIDs.add(widgetID);
			}
		}
		
		{
			DefaultListModel  connectionsListModel = (DefaultListModel)currentLinksList.getModel();
			
			List<Connection> allConnections = fluencyModel.getAllConnections();
			
			for (Connection connection : allConnections){
				// Builds a label of the form widget(text).harbor.dock -> widget(text).harbor.dock,
				// with the output side on the left. The (text) part appears only when that widget
				// has a Text property.
				String connectionDescription = fluencyModel.getEditorName(connection.getPair().getOutDockID().getWidget());
				
				if (fluencyModel.hasProperty(connection.getPair().getOutDockID().getWidget(), "Text"))
					connectionDescription += "(" + fluencyModel.getProperty(connection.getPair().getOutDockID().getWidget(), "Text") + ")";
				connectionDescription += ".";
				connectionDescription += connection.getPair().getOutDockID().getHarbor().getHarbor();
				connectionDescription += ".";
				connectionDescription += connection.getPair().getOutDockID().getDock();
				connectionDescription += " -> ";
				connectionDescription += fluencyModel.getEditorName(connection.getPair().getInDockID().getWidget());
				
				if (fluencyModel.hasProperty(connection.getPair().getInDockID().getWidget(), "Text"))
					connectionDescription += "(" + fluencyModel.getProperty(connection.getPair().getInDockID().getWidget(), "Text") + ")";				                               
				connectionDescription += ".";
				connectionDescription += connection.getPair().getInDockID().getHarbor().getHarbor();
				connectionDescription += ".";
				connectionDescription += connection.getPair().getInDockID().getDock();
				
				connectionsListModel.addElement(connectionDescription);
				
				connections.add(connection);
			}
		}
	}
	
	/**
	 * The superclass handling runs first, then every list is rebuilt, which discards any
	 * selections the user had made.
	 */
	public void update(java.util.Observable updated, Object update){
		super.update(updated, update);
		
		refreshBoxes();
	}
}
