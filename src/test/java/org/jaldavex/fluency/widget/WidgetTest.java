/*
 * Exercises Widget through the TesterWidget subclass: harbor bookkeeping, ID and z-level setters,
 * Swing panel placement, hit-testing, kill and toString, plus a Molecule pin routing cargo into
 * the wrapped widget. setUp gives each test a fresh widget with an added harbor named firstHarbor.
 * Harbors are anonymous subclasses whose instance initializer registers docks and whose trigger
 * launches an Empty ship. The component tests search the children of getPanel for the JLabel they
 * added.
 */
package org.jaldavex.fluency.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.DockID;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.widget.core.Molecule;
import org.jaldavex.fluency.shared.widget.core.Pin;
import org.jaldavex.fluency.shared.types.Empty;

public class WidgetTest {

	/**
	 * Replaced in setUp before each test, so harbors and components added by one test are not seen
	 * by another.
	 */
	TesterWidget testerWidget;
	
	@Before
	public void setUp() throws Exception {
		testerWidget = new TesterWidget();
		// The names firstHarbor and firstHarborInputDock are the ones that the molecule test's
		// DockID and its final dock lookup point at.
		Harbor harbor = new Harbor("firstHarbor","x")
		{
			{
				addInputDock("firstHarborInputDock", new InputDock(Empty.class));
				addOutputDock("FirstHarborOutputDock", new OutputDock(Empty.class));
			};
			@Override
			public void trigger() {
				getOutputDock("firstHarborOutputDock").launchShips(new Empty());
			}
		};
		
		testerWidget.addHarbor(harbor);
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public void testWidget() {
		// Repeats the setUp construction on a separate widget; it asserts nothing and passes as
		// long as construction and addHarbor raise no exception.
		TesterWidget tw = new TesterWidget();
		Harbor harbor = new Harbor("firstHarbor","x")
		{
			{
				addInputDock("firstHarborInputDock", new InputDock(Empty.class));
				addOutputDock("FirstHarborOutputDock", new OutputDock(Empty.class));
			}

			@Override
			public void trigger() {
				getOutputDock("firstHarborOutputDock").launchShips(new Empty());
			}
		};
		
		tw.addHarbor(harbor);
	}

	@Test
	public void testSetID() {
		WidgetID id = new WidgetID(1L);
		testerWidget.setID(id);
		assertEquals("setID test.",id,testerWidget.getID());
		// A second, different ID checks that setID overwrites the first value.
		WidgetID id2 = new WidgetID(2L);
		testerWidget.setID(id2);
		assertEquals("setID test2.", id2, testerWidget.getID());
	}

	@Test
	public void testHasNextHarbor() {
		Harbor harbor = new Harbor("x","x")
		{
			{
				addInputDock("x1", new InputDock(Empty.class));
				addOutputDock("x2",new OutputDock(Empty.class));
			}
			@Override
			public void trigger() {
				getOutputDock("x1").launchShips(new Empty());
			}
		};
		
		testerWidget.addHarbor(harbor);
		
		// setUp already added one harbor and this test adds another, so hasNextHarbor is expected
		// to be true.
		assertTrue("Test hasNextHarbor.",testerWidget.hasNextHarbor());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void testSetHarborList() {
		ArrayList<Harbor> harborList = new ArrayList<Harbor>();
		harborList.add(
				new Harbor("x","x")
				{
					{
						addInputDock("x", new InputDock(Empty.class));
						addOutputDock("x", new OutputDock(Empty.class));
					}

					@Override
					public void trigger() {
						getOutputDock("x").launchShips(new Empty());
					}
				});
			
		// assertEquals uses ArrayList.equals, which compares elements, so this passes whether
		// getHarborList returns this list or an equal one.
		testerWidget.setHarborList(harborList);
		assertEquals("Test set harbor list.",harborList,testerWidget.getHarborList());
	}

	@Test
	public void testAddHarbor() {
		Harbor harbor = new Harbor("x","x")
			{
				{
					addInputDock("x1",new InputDock(Empty.class));
					addOutputDock("x2",new OutputDock(Empty.class));
				}

				@Override
				public void trigger() {
					getOutputDock("x2").launchShips(new Empty());
				}
			};
		testerWidget.addHarbor(harbor);
		List<Harbor> harborList = testerWidget.getHarborList();
		assertTrue("Test Add Harbor",harborList.contains(harbor));
	}

	@Test
	public void testAddVisualComponentComponentPoint() {
		JLabel jLabel = new JLabel();
		Point point = new Point(2,2);
		
		JPanel jPanel = testerWidget.getPanel();
		
		testerWidget.addVisualComponent(jLabel, point);
		// Hiding the label after it is added does not remove it from the panel, so the search
		// below still finds it.
		jLabel.setVisible(false);
				
		boolean found = false;
		// JLabel does not override equals, so this is an identity match on the exact label that
		// was added.
		Component[] components = jPanel.getComponents();
		for(int i = 0; i < components.length; i++)
			if(components[i].equals(jLabel))
				found = true;
		
		assertTrue("Add visual component/point test",found);
	}

	@Test
	public void testAddVisualComponentComponent() {
		JLabel jLabel = new JLabel();
		
		JPanel jPanel = testerWidget.getPanel();
		
		testerWidget.addVisualComponent(jLabel);
		jLabel.setVisible(false);
		
		boolean found = false;
		Component[] comp = jPanel.getComponents();
		for(int i = 0; i < comp.length; i++)
			if(comp[i].equals(jLabel))
				found = true;
		assertTrue("Add visual component/point test",found);
	}

	@Test
	public void testAddVisualComponentComponentIntInt() {
		JLabel jLabel = new JLabel();
		
		JPanel jPanel = testerWidget.getPanel();
		
		testerWidget.addVisualComponent(jLabel, 2, 2);
		jLabel.setVisible(false);
		
		boolean found = false;
		Component[] comp = jPanel.getComponents();
		for(int i = 0; i < comp.length; i++)
			if(comp[i].equals(jLabel))
				found = true;
		assertTrue("Add visual component/point test",found);
	}

	@Test
	public void testUpdateVisualComponent() {
		JLabel jLabel = new JLabel();
		jLabel.setVisible(false);
				
		testerWidget.addVisualComponent(jLabel, new Point(0,0));
		// Moves the label twice, to (10,10) and then to (100,100), and reads getX and getY after
		// each move to confirm that a later update is applied too.
		testerWidget.updateVisualComponent(jLabel, new Point(10,10));
		assertEquals("Update visual component/point test",
				Integer.valueOf(jLabel.getX()),Integer.valueOf(10));
		assertEquals("Update visual component/point test",
				Integer.valueOf(jLabel.getY()),Integer.valueOf(10));
		
		
		testerWidget.updateVisualComponent(jLabel, new Point(100,100));
		assertEquals("Update visual component/point test",
				Integer.valueOf(jLabel.getX()),Integer.valueOf(100));
		assertEquals("Update visual component/point test",
				Integer.valueOf(jLabel.getY()),Integer.valueOf(100));
	}

	@Test
	public void testContains() {
		JPanel jPanel = testerWidget.getPanel();
		// The panel then covers x and y from 10 to 19, so (11,19) and (19,11) sit on its last row
		// and column; contains is expected to test against these bounds.
		jPanel.setBounds(10,10,10,10);
		
		assertTrue("Test widget contains point",
				testerWidget.contains(new Point(11,11)));
		assertTrue("Test widget contains point",
				testerWidget.contains(new Point(11,19)));
		assertTrue("Test widget contains point",
				testerWidget.contains(new Point(19,11)));
		assertTrue("Test widget contains point",
				testerWidget.contains(new Point(17,17)));
		
	}

	@Test
	public void testSetZLevel() {
		int zLevel1 = 10, zLevel2 = 7;
		// Setting 10 and then 7 shows that a later, lower value replaces the earlier one.
		testerWidget.setZLevel(zLevel1);
		assertEquals("Testing set z-level",
				testerWidget.getZLevel(),Integer.valueOf(zLevel1));
		testerWidget.setZLevel(zLevel2);
		assertEquals("Testing set z-level",
				testerWidget.getZLevel(),Integer.valueOf(zLevel2));
	}

	@Test
	public void testKill() {
		Harbor harbor1 = new Harbor("x","x")
				{
			{
				addInputDock("x1",new InputDock(Empty.class));
				addOutputDock("x2",new OutputDock(Empty.class));
			}
			@Override
			public void trigger() {
				getOutputDock("x2").launchShips(new Empty());
			}
		};
		
		Harbor harbor2 = new Harbor("y","y")
				{
			{
				addInputDock("y1",new InputDock(Empty.class));
				addOutputDock("y2",new OutputDock(Empty.class));
			}
			@Override
			public void trigger() {
				getOutputDock("y2").launchShips(new Empty());
			}
		};
		
		testerWidget.addHarbor(harbor1);
		testerWidget.addHarbor(harbor2);
		
		// kill runs after both harbors are added; the loops below expect every input dock of
		// harbors x and y to report isDead.
		testerWidget.kill();
		
		Enumeration<InputDock> docks;
		docks = testerWidget.getHarbor("x").getInDocks().elements();
		
		while(docks.hasMoreElements())
			assertTrue("Kill test.",docks.nextElement().isDead());
		
		docks = testerWidget.getHarbor("y").getInDocks().elements();
		
		while(docks.hasMoreElements())
			assertTrue("Kill test.",docks.nextElement().isDead());
	}

	@Test
	public void testToString() {
		assertEquals("ToString widget test",testerWidget.toString(),
				testerWidget.getName() + ":" + testerWidget.hashCode());
	}

	@Test
	public void moleculePinForwardsItsCargoToTheInnerDock() throws Exception {
		// The DockID names the harbor and input dock that setUp added to testerWidget, which the
		// molecule below wraps at point (0,0).
		Pin pin = new Pin("in", Empty.class, new DockID(new WidgetID(1L), Empty.class, "firstHarbor", "firstHarborInputDock"));
		Molecule molecule = new Molecule(Arrays.asList(testerWidget), Arrays.asList(new Point(0, 0)),
				new ArrayList<>(), Arrays.asList(pin), new ArrayList<>());
		// The pin harbors run on the molecule's own clock and are not in its harbor list.
		java.lang.reflect.Field field = Molecule.class.getDeclaredField("innerHarborList");
		// innerHarborList is private to Molecule, so reflection with setAccessible is needed to
		// reach the pin harbor; with a single pin given, the first entry is taken.
		field.setAccessible(true);
		Harbor pinHarbor = ((List<Harbor>) field.get(molecule)).get(0);
		// The ship is berthed on the pin harbor's input dock and fire() is called directly, so the
		// test does not wait on the clock.
		pinHarbor.getInputDock("Inputin").berthShip(new Ship<Empty>(new Empty()));
		pinHarbor.fire();
		// shipsInDock on the target dock shows that the cargo crossed from the pin harbor into the
		// wrapped widget.
		assertTrue(testerWidget.getInputDock("firstHarbor", "firstHarborInputDock").shipsInDock());
	}
}
