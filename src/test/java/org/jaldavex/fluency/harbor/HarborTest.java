/*
 * Tests a Harbor by building anonymous subclasses that register named input and output docks in
 * instance initializer blocks and supply their own trigger body. Before each test, setUp builds a
 * fresh shared harbor with one Empty dock and one String dock on each side. Its trigger launches
 * an Empty on one output and copies the String cargo from the input dock to the output dock of the
 * same name. The tests cover the constructors, dock lookup and enumeration, flags, flushing,
 * firing across shipping lanes and prototype equality. JUnit 4 makes a new instance for each test
 * method, so every field starts over for every test.
 */
package org.jaldavex.fluency.harbor;

import java.util.ArrayList;
import java.util.Enumeration;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.identifiers.WidgetID;
import org.jaldavex.fluency.shared.prototypes.ProtoDock;
import org.jaldavex.fluency.shared.prototypes.ProtoHarbor;
import org.jaldavex.fluency.shared.types.Empty;

public class HarborTest
{
    /**
     * setUp replaces this before each test; tests that need other docks build their own harbors
     * and leave this one alone.
     */
    Harbor testHarbor = null;
    /**
     * The anonymous trigger bodies write to this field, which they can reach as inner classes of
     * the test instance. It starts empty so that testFireThroughLane's count of x marks begins at
     * zero.
     */
    String fillMeWithSomething = "";
    InputDock firstInput = new InputDock<Empty>(Empty.class);
    InputDock secondInput = new InputDock<String>(String.class);
    OutputDock firstOutput = new OutputDock<Empty>(Empty.class);
    OutputDock secondOutput = new OutputDock<String>(String.class);

    /**
     * Constructs a test harbor with an input and an output of each type, Empty and String
     */
    @Before
    public void setUp() throws Exception
    {
        // The double-brace block runs as part of construction, right after Harbor's constructor
        // returns, so all four docks are registered before any test touches testHarbor.
        testHarbor = new Harbor("Short Name", "Long Def")
        {
            {
                addInputDock("I'm an input", firstInput);
                // The name "So am I" is used on both sides. Inputs and outputs are kept apart in
                // getInDocks and getOutDocks, and the lookups in testGetInputDock and
                // testGetOutputDock expect each side to return its own dock.
                addInputDock("So am I", secondInput);
                addOutputDock("I'm an output", firstOutput);
                addOutputDock("So am I", secondOutput);
            }

            public void trigger()
            {
                // Copy input string to output string
                getOutputDock("I'm an output").launchShips(new Empty());
                // getInputDock returns a raw dock, so the cargo must be cast. testFire berths a
                // String here before firing, so the cast sees the value it expects.
                getOutputDock("So am I").launchShips((String) getInputDock("So am I").getCargo());
            }
        };
    }

    /**
     * There is nothing to release, because every field is rebuilt for the next test.
     */
    @After
    public void tearDown() throws Exception
    {
    }

    @Test
    public void testHarborStringString()
    {
        // This harbor has no initializer block, so both dock tables are expected to be empty. The
        // two-argument form is expected not to mark it as a property harbor.
        Harbor newHarbor = new Harbor("Short Name", "Long Def")
        {
            public void trigger(){}
        };

        Assert.assertEquals("Constructor name test.", "Short Name", newHarbor.getName());
        Assert.assertEquals("Constructor def test.", "Long Def", newHarbor.getDef());
        Assert.assertEquals("Constructor empty in docks test.", true, newHarbor.getInDocks().isEmpty());
        Assert.assertEquals("Constructor empty out docks test.", true, newHarbor.getOutDocks().isEmpty());
        Assert.assertEquals("Constructor is by default not a property test.", false, newHarbor.isPropertyHarbor());
    }

    @Test
    public void testHarborStringStringBoolean()
    {
        Harbor newHarbor = new Harbor("Short Name", "Long Def", true)
        {
            public void trigger(){}
        };

        Assert.assertEquals("Constructor name test.", "Short Name", newHarbor.getName());
        Assert.assertEquals("Constructor def test.", "Long Def", newHarbor.getDef());
        Assert.assertEquals("Constructor empty in docks test.", true, newHarbor.getInDocks().isEmpty());
        Assert.assertEquals("Constructor empty out docks test.", true, newHarbor.getOutDocks().isEmpty());
        Assert.assertEquals("Constructor is by default not a property test.", true, newHarbor.isPropertyHarbor());
    }

    @Test
    public void testTrigger()
    {
        // The trigger writes to the test's field, which shows that a direct call runs the subclass
        // body with no docks or ships involved.
        Harbor newHarbor = new Harbor("Short Name", "Long Def")
        {
            public void trigger()
            {
                fillMeWithSomething = "Something";
            }
        };
        newHarbor.trigger();
        Assert.assertEquals("Seemingly trivial trigger test.", "Something", fillMeWithSomething);
    }

    @Test
    public void testGetInDocks()
    {
        // Only inputs are registered, on a harbor of its own, so nothing from setUp mixes into the
        // enumeration.
        Harbor harborWithInputs = new Harbor("Short Name", "Long Def")
        {
            {
                addInputDock("I'm an input", firstInput);
                addInputDock("So am I", secondInput);
            }
            public void trigger(){}
        };

        Enumeration keys = harborWithInputs.getInDocks().keys();
        Enumeration elements = harborWithInputs.getInDocks().elements();

        // The expected order is only the order in which a plain Hashtable enumerates these keys,
        // not the order of the add calls (testAddInputDock sees the last-added dock second). These
        // asserts hold only for these exact names, and keys and elements must enumerate in matching order.
        Assert.assertEquals("getInDocks() first dock\'s name test.", "I\'m an input", keys.nextElement());
        Assert.assertEquals("getInDocks() second dock\'s name test.", "So am I", keys.nextElement());

        Assert.assertEquals("getInDocks() first dock comparison test.", firstInput, elements.nextElement());
        Assert.assertEquals("getInDocks() second dock comparison test.", secondInput, elements.nextElement());
    }

    @Test
    public void testGetOutDocks()
    {
        Harbor harborWithInputs = new Harbor("Short Name", "Long Def")
        {
            {
                addOutputDock("I\'m an output", firstOutput);
                addOutputDock("So am I", secondOutput);
            }
            public void trigger(){}
        };

        Enumeration keys = harborWithInputs.getOutDocks().keys();
        Enumeration elements = harborWithInputs.getOutDocks().elements();

        // Same reliance on Hashtable enumeration order as testGetInDocks, here with the output
        // names.
        Assert.assertEquals("getOutDocks() first dock\'s name test.", "I\'m an output", keys.nextElement());
        Assert.assertEquals("getOutDocks() second dock\'s name test.", "So am I", keys.nextElement());

        Assert.assertEquals("getOutDocks() first dock comparison test.", firstOutput, elements.nextElement());
        Assert.assertEquals("getOutDocks() second dock comparison test.", secondOutput, elements.nextElement());
    }

    @Test
    public void testSetFlag()
    {
        // 7 differs from the -1 that testGetFlag expects by default, so a passing assert shows the
        // setter replaced the value.
        WidgetID flag = new WidgetID(7L);
        testHarbor.setFlag(flag);
        WidgetID result = testHarbor.getFlag();
        Assert.assertEquals("Set flag test.", flag, result);
    }

    @Test
    public void testGetFlag()
    {
        // A new harbor is expected to carry the flag -1, the same default that Ship gives its own
        // flag. Because a new WidgetID is compared, this passes only if WidgetID equality compares
        // the id and not the object.
        Assert.assertEquals("Get flag test.", new WidgetID(-1L), testHarbor.getFlag());
    }

    @Test
    public void testAddInputDock()
    {
        InputDock newInputDock = new InputDock<Empty>(Empty.class);
        // The dock is added after construction, which shows that addInputDock also works on a
        // finished harbor, not only inside the initializer block.
        testHarbor.addInputDock("I\'m new here", newInputDock);

        Enumeration keys = testHarbor.getInDocks().keys();
        Enumeration elements = testHarbor.getInDocks().elements();

        // A plain Hashtable's order for these keys, as in testGetInDocks.

        Assert.assertEquals("getInDocks() first dock\'s name test.", "I\'m an input", keys.nextElement());
        Assert.assertEquals("getInDocks() second dock\'s name is the new one.", "I\'m new here", keys.nextElement());
        Assert.assertEquals("getInDocks() third dock\'s name test.", "So am I", keys.nextElement());
        // No further names means the add created exactly one new entry, so the table holds three
        // in all.
        Assert.assertEquals("getInDocks() has no more dock names.", false, keys.hasMoreElements());

        Assert.assertEquals("getInDocks() first dock comparison test.", firstInput, elements.nextElement());
        Assert.assertEquals("getInDocks() second dock is the new one.", newInputDock, elements.nextElement());
        Assert.assertEquals("getInDocks() third dock comparison test.", secondInput, elements.nextElement());
        Assert.assertEquals("getInDocks() has no more docks.", false, elements.hasMoreElements());
    }

    @Test
    public void testGetInputDock()
    {
        Assert.assertEquals("First get input dock test.", firstInput, testHarbor.getInputDock("I\'m an input"));
        Assert.assertEquals("Second get input dock test.", secondInput, testHarbor.getInputDock("So am I"));
        // A name that was never registered is expected to give back null rather than throw.
        Assert.assertEquals("Requst for non-existent input dock test.", null, testHarbor.getInputDock("Random dock"));
    }

    @Test
    public void testAddOutputDock()
    {
        OutputDock newOutputDock = new OutputDock<Empty>(Empty.class);
        testHarbor.addOutputDock("I\'m new here", newOutputDock);

        Enumeration keys = testHarbor.getOutDocks().keys();
        Enumeration elements = testHarbor.getOutDocks().elements();

        // A plain Hashtable's order for these keys, as in testGetInDocks.

        Assert.assertEquals("getOutDocks() first dock\'s name test.", "I\'m an output", keys.nextElement());
        Assert.assertEquals("getOutDocks() second dock\'s name is the new one.", "I\'m new here", keys.nextElement());
        Assert.assertEquals("getOutDocks() third dock\'s name test.", "So am I", keys.nextElement());
        Assert.assertEquals("getOutDocks() has no more dock names.", false, keys.hasMoreElements());

        Assert.assertEquals("getOutDocks() first dock comparison test.", firstOutput, elements.nextElement());
        Assert.assertEquals("getOutDocks() second dock is the new one.", newOutputDock, elements.nextElement());
        Assert.assertEquals("getOutDocks() third dock comparison test.", secondOutput, elements.nextElement());
        Assert.assertEquals("getOutDocks() has no more docks.", false, elements.hasMoreElements());
    }

    @Test
    public void testGetOutputDock()
    {
        Assert.assertEquals("First get output dock test.", firstOutput, testHarbor.getOutputDock("I\'m an output"));
        Assert.assertEquals("Second get output dock test.", secondOutput, testHarbor.getOutputDock("So am I"));
        Assert.assertEquals("Requst for non-existent output dock test.", null, testHarbor.getOutputDock("Random dock"));
    }

    @Test
    public void testGetName()
    {
        Assert.assertEquals("Get name test.", "Short Name", testHarbor.getName());
    }

    @Test
    public void testGetDef()
    {
        Assert.assertEquals("Get long definition test.", "Long Def", testHarbor.getDef());
    }

    @Test
    public void testFire()
    {
        // Both inputs get a ship before firing. Each Ship takes its timestamp on creation and
        // starts with flag -1 and the null path.
        testHarbor.getInputDock("I\'m an input").berthShip(new Ship(new Empty()));
        testHarbor.getInputDock("So am I").berthShip(new Ship("Some Input String"));

        InputDock fakeInputDock = new InputDock<String>(String.class);
        // The lane links the harbor's String output to a standalone dock, so anything launched on
        // that output should be berthed there where the test can read it.
        testHarbor.getOutputDock("So am I").addShippingLane(fakeInputDock);

        // fire is expected to run trigger, which copies "Some Input String" from the input dock
        // through the lane.
        testHarbor.fire();

        Assert.assertEquals("The shipping lane sent a ship.", true, fakeInputDock.shipsInDock());
        Assert.assertEquals("The correct cargo was transferred through the fire method.",
                     "Some Input String",
                     (String)fakeInputDock.getCargo());
    }

    @Test
    public void testFireThroughLane()
    {
        // A separate receiver with one Empty input. Its trigger appends one x per run, so the
        // final string counts how many times it ran.
        Harbor receiver = new Harbor("Receiver", "Counts its triggers")
        {
            {
                addInputDock("trigger", new InputDock<Empty>(Empty.class));
            }

            public void trigger()
            {
                fillMeWithSomething += "x";
            }
        };
        OutputDock sender = new OutputDock<Empty>(Empty.class);
        // The lane connects the sender's output to the receiver's input, and the single launch
        // berths exactly one ship there.
        sender.addShippingLane(receiver.getInputDock("trigger"));
        sender.launchShips(new Empty());

        receiver.fire();
        receiver.fire();

        // The trigger never reads its dock; fire() drops that ship, so the second pulse finds the dock empty.
        Assert.assertEquals("One ship through the lane triggers once.", "x", fillMeWithSomething);
    }

    @Test
    public void testFlush()
    {
        // Flushing should do nothing
        testHarbor.flush();

        // Both variables are reused by all three scans below, and each scan restarts its
        // Enumeration from getInDocks.
        Enumeration elements = null;
        InputDock inputDock = null;
        elements = testHarbor.getInDocks().elements();

        // Test it
        while(elements.hasMoreElements())
        {
            inputDock = (InputDock)elements.nextElement();
            Assert.assertEquals("Dock has no ships waiting.", false, inputDock.shipsInDock());
        }

        // Add some ships
        elements = testHarbor.getInDocks().elements();

        // The order comes from the Hashtable, but the test only needs both docks filled, so it
        // does not matter which dock gets three ships and which gets two.
        inputDock = (InputDock)elements.nextElement();
        inputDock.berthShip(new Ship(new Empty()));
        inputDock.berthShip(new Ship(new Empty()));
        inputDock.berthShip(new Ship(""));

        inputDock = (InputDock)elements.nextElement();
        inputDock.berthShip(new Ship(""));
        inputDock.berthShip(new Ship(""));

        // Test for ships again

        elements = testHarbor.getInDocks().elements();

        // Every dock must now hold at least one ship, so the second flush has something to clear
        // in each of them.
        while(elements.hasMoreElements())
        {
            inputDock = (InputDock)elements.nextElement();
            Assert.assertEquals("Dock has ships waiting.", true, inputDock.shipsInDock());
        }

        // This flush must empty every dock, including the one that holds three ships, not just
        // remove one ship per dock.
        testHarbor.flush();

        elements = testHarbor.getInDocks().elements();

        while(elements.hasMoreElements())
        {
            inputDock = (InputDock)elements.nextElement();
            Assert.assertEquals("Dock has no ships waiting.", false, inputDock.shipsInDock());
        }
    }

    @Test
    public void testToString()
    {
        Harbor newHarbor = new Harbor("Short Name", "Long Def", true)
        {
            public void trigger(){}
        };

        // The expected form is the short name, a colon and the hash code. The definition does not
        // appear.
        Assert.assertEquals("toString() test.", "Short Name:" + newHarbor.hashCode(), newHarbor.toString());
    }

    @Test
    public void testIsPropertyHarbor()
    {
        // testHarbor comes from the two-argument constructor in setUp, so it is expected to report
        // false.
        Assert.assertEquals("isProperty() test.", false, testHarbor.isPropertyHarbor());
        Harbor newHarbor = new Harbor("Short Name", "Long Def", true)
        {
            public void trigger(){}
        };
        Assert.assertEquals("isProperty() test.", true, newHarbor.isPropertyHarbor());
    }
    
    @Test
    public void testGetPrototype()
    {
        Harbor newHarbor = new Harbor("Short Name", "Long Def", true)
        {
            {
                // Raw docks typed by Integer.class, which give the prototype one dock on each side
                // to describe.
                addInputDock("testIn", new InputDock(Integer.class));
                addOutputDock("testOut", new OutputDock(Integer.class));
            }
            public void trigger(){}
        };
        
        // The harbor's own prototype is compared against one assembled by hand from the same name,
        // definition and dock prototypes.
        ProtoHarbor proto = newHarbor.getPrototype();
        
        // Build our test Prototype
        ArrayList<ProtoDock> inDocks = new ArrayList<ProtoDock>();
        // The dock prototypes are taken from the harbor's own docks, so this assert checks only
        // how the harbor assembles them, not how each dock describes itself.
        inDocks.add(newHarbor.getInputDock("testIn").getPrototype());
        
        ArrayList<ProtoDock> outDocks = new ArrayList<ProtoDock>();
        outDocks.add(newHarbor.getOutputDock("testOut").getPrototype());
        
        // proto and built are separate objects, so the assert passes only if ProtoHarbor equality
        // compares contents.
        ProtoHarbor built = new ProtoHarbor("Short Name", "Long Def", inDocks,
        		outDocks, null, false, false);
        Assert.assertEquals("Failed when comparing Prototype from getPrototype with constructed Prototype",
        		proto, built);
    }
}
