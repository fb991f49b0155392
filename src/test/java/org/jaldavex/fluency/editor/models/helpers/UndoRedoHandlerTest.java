package org.jaldavex.fluency.editor.models.helpers;

import java.awt.Point;

import org.jaldavex.fluency.editor.models.application.AddCommand;
import org.jaldavex.fluency.editor.models.application.ChangePropertyCommand;
import org.jaldavex.fluency.editor.models.application.DeleteCommand;
import org.jaldavex.fluency.editor.models.application.FluencyModel;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.junit.Assert;
import org.junit.Test;

public class UndoRedoHandlerTest {

	private static final String FIELD = "org.jaldavex.fluency.shared.widget.categories.visual.SimpleTextField";

	@Test
	public void undoAndRedoAnAddADeleteAndAPropertyChange() {
		FluencyModel app = FluencyModel.requestModel();
		UndoRedoHandler history = app.getUndoRedoHandler();
		WidgetID first = new WidgetID(1), second = new WidgetID(2);

		new AddCommand(app, new Point(10, 10), FIELD).execute();
		new AddCommand(app, new Point(10, 50), FIELD).execute();
		new ChangePropertyCommand(app, first, "Text", "changed").execute();
		new DeleteCommand(app, second).execute();

		history.undo();
		Assert.assertEquals(new Point(10, 50), app.getProperty(second, "Location"));
		history.undo();
		Assert.assertNotEquals("changed", app.getProperty(first, "Text"));
		history.undo();
		Assert.assertFalse(app.widgetExists(second));

		history.redo();
		Assert.assertEquals(new Point(10, 50), app.getProperty(second, "Location"));
		history.redo();
		Assert.assertEquals("changed", app.getProperty(first, "Text"));
		history.redo();
		Assert.assertFalse(app.widgetExists(second));
		Assert.assertTrue(app.widgetExists(first));
	}
}
