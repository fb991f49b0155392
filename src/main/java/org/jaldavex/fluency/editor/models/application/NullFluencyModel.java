package org.jaldavex.fluency.editor.models.application;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jaldavex.fluency.editor.models.helpers.Clipboard;
import org.jaldavex.fluency.editor.models.helpers.NullClipboard;
import org.jaldavex.fluency.editor.models.helpers.NullUndoRedoHandler;
import org.jaldavex.fluency.editor.models.helpers.UndoRedoHandler;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.HarborID;
import org.jaldavex.fluency.shared.identifiers.NullWidgetID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.nullobjects.NullBufferedImage;
import org.jaldavex.fluency.shared.nullobjects.NullJPanel;
import org.jaldavex.fluency.shared.types.Connection;

/**
 * A do-nothing model: queries return fixed placeholders and changes are ignored, so code can hold
 * a model without null checks.
 */
public final class NullFluencyModel extends FluencyModel {

	/**
	 * The single shared instance; requestModel always returns it, whatever the name.
	 */
	public static final FluencyModel NULL_FLUENCY_MODEL = new NullFluencyModel();
	/**
	 * One raw, shared, mutable list is returned by every list getter, so anything a caller adds
	 * shows up in all of them.
	 */
	private static final List NULL_LIST = new ArrayList();
	private static final String NULL_STRING = "";
	private static final Object NULL_OBJECT = new Object();
	/**
	 * Bounds are 1 by 1 at the origin, not zero-sized.
	 */
	private static final Rectangle NULL_RECTANGLE = new Rectangle(0, 0, 1, 1);
	private static final Dimension NULL_DIMENSION = new Dimension(1, 1);

	private NullFluencyModel() {
		super(NULL_STRING);
	}

	public static synchronized FluencyModel requestModel(String modelName) {
		return NULL_FLUENCY_MODEL;
	}

	public static synchronized FluencyModel requestModel() {
		return NULL_FLUENCY_MODEL;
	}

	@Override
	public JPanel getFluencyApplicationPanel() {
		return NullJPanel.NULL_JPANEL;
	}

	@Override
	public void setClipboard(Clipboard clipboard) {
		// do nothing
	}

	@Override
	public Clipboard getClipboard() {
		return NullClipboard.NULL_CLIPBOARD;
	}

	/**
	 * Returns NULL_WIDGET_ID, never null, so callers that check for null will treat the add as a
	 * success.
	 */
	protected WidgetID addNewWidget(String fullyQualifiedWidgetName,
			WidgetID requestedWidgetID) {
		return NullWidgetID.NULL_WIDGET_ID;
	}

	@Override
	public void addConnection(Connection connection) {
	}

	@Override
	public void removeConnection(Connection connection) {

	}

	@Override
	public void removeWidget(WidgetID clientID) {

	}

	@Override
	public List<WidgetID> getWidgetIDs(Rectangle selectionBounds, int layer) {
		return NULL_LIST;
	}

	@Override
	public List<WidgetID> getWidgetIDs(Rectangle selectionBounds) {
		return NULL_LIST;
	}

	@Override
	public List<Connection> getConnections(Rectangle selectionBounds) {
		return NULL_LIST;
	}

	public WidgetID getWidgetID(Point selectionPoint) {
		return NullWidgetID.NULL_WIDGET_ID;
	}

	@Override
	public Rectangle getWidgetBounds(WidgetID widgetID) {
		return NULL_RECTANGLE;
	}

	public void setApplicationSize(Dimension newSize) {

	}

	public Dimension getApplicationSize() {
		return NULL_DIMENSION;
	}

	@Override
	public UndoRedoHandler getUndoRedoHandler() {
		return NullUndoRedoHandler.NULL_UNDO_REDO_HANDLER;
	}

	@Override
	public boolean widgetExists(WidgetID widgetID) {
		// Always false, so commands that check existence first, such as Copy and Delete, do
		// nothing here.
		return false;
	}

	@Override
	public String getFullyQualifiedWidgetName(WidgetID widgetID) {
		return NULL_STRING;
	}

	@Override
	public int getCurrentZLevel() {
		return 0;
	}

	@Override
	public void setCurrentZLevel(int currentLayer) {

	}

	// Application Panel Methods
	public BufferedImage getWidgetImage(WidgetID widgetID) {
		return NullBufferedImage.NULL_BUFFERED_IMAGE;
	}

	@Override
	public List<HarborID> getHarbors(WidgetID widget) {
		return NULL_LIST;
	}

	@Override
	public List<DockID> getInDocks(HarborID harbor) {
		return NULL_LIST;
	}

	@Override
	public List<DockID> getOutDocks(HarborID harbor) {
		return NULL_LIST;
	}

	@Override
	public String toXML() {
		return NULL_STRING;
	}

	@Override
	public String getWidgetXML(WidgetID widgetID) {
		return NULL_STRING;
	}

	public WidgetID addNewWidgetFromXML(String xml, WidgetID requestedWidgetID) {
		return NullWidgetID.NULL_WIDGET_ID;
	}

	@Override
	public List<WidgetID> getAllWidgets() {
		return NULL_LIST;
	}

	@Override
	public List<Connection> getAllConnections() {
		return NULL_LIST;
	}

	@Override
	protected void select(WidgetID widgetID, boolean clearOthers) {

	}

	@Override
	protected void select(Connection connection, boolean clearOthers) {

	}

	@Override
	public List<Rectangle> getSelectedBounds() {
		return NULL_LIST;
	}

	@Override
	public List<WidgetID> getSelectedWidgets() {
		return NULL_LIST;
	}

	@Override
	public List<Connection> getSelectedConnections() {
		return NULL_LIST;
	}

	@Override
	protected void clearSelected() {

	}

	@Override
	public String getName(WidgetID id) {
		return NULL_STRING;
	}

	/**
	 * Changes the property of a given widget. Does nothing here.
	 * 
	 * @param widgetID
	 *            The widget to change.
	 * @param propertyName
	 *            Name of the property to alter.
	 * @param newValue
	 *            New value of the property.
	 */
	@Override
	protected void changeProperty(WidgetID widgetID, String propertyName,
			Object newValue) {

	}

	/**
	 * Gets a property of a <code>WidgetID</code>
	 * 
	 * @param widgetID
	 *            id of the widget
	 * @param propertyName
	 *            name of the property
	 * @return a placeholder object
	 */
	@Override
	public Object getProperty(WidgetID widgetID, String propertyName) {
		// The same plain Object is returned for every property; casting it, as to Point, fails.
		return NULL_OBJECT;
	}

	public void updateConnectionLocationsFor(WidgetID widget) {

	}

	/**
	 * Gets the name of the current model.
	 * 
	 * @return the name of the current model
	 */
	public String getName() {
		return NULL_STRING;
	}

	/**
	 * Sets the name of the current model.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {

	}

	/**
	 * Gets the author of the current model.
	 * 
	 * @return the author of the model
	 */
	public String getAuthor() {
		return NULL_STRING;
	}

	/**
	 * Sets the author of the model
	 * 
	 * @param author
	 *            the author to set
	 */
	public void setAuthor(String author) {

	}

	/**
	 * Notifies the editor that the editor's properties have changed.
	 */
	public void editorPropertiesChanged() {

	}

	@Override
	public boolean canTakeSnapshot() {
		// Both this and runnable report false, so features gated on them stay off.
		return false;
	}

	@Override
	public boolean runnable() {
		return false;
	}

}
