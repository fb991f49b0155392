/*
 * Holds a running two-operand calculation. Numbers arrive as text through harbors and are parsed
 * to long. They go into the first operand until an operation is chosen, then into the second.
 * doOperation folds the second operand into the first and clears the operation, so the result
 * becomes what getCurrentOutput reports and a next operation chains on it. Every harbor forwards
 * to one public method of the widget. All but getCurrentOutput then launch an Empty ship on their
 * void dock so a further step can be wired after them.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * A simple, non-visual 4 function calculator.  It contains no visual (swing) components,
 * only operations to interact with it.  All of its operations are string based and display output is a 
 * string, so the user is in control of the place to send output... to Label/TextField, TextBox, etc...
 */
public class CalculatorWidget extends Widget
{
	/**
	 * Holds the value entered before an operation is chosen, and after doOperation it holds the
	 * result.
	 */
	private long firstOperand = 0L;
	/**
	 * Written only while operation names one of the four operations; doOperation and clear reset
	 * it to zero.
	 */
	private long secondOperand = 0L;
	
	//Simple names used to track which operation to apply when it's time to compute.
	private String operation = "";
	
	public CalculatorWidget()
	{
		name = "Calculator";
		description = "This creates an instance of a simple, 4 function calculator.  It contains no visual components.";
		icon = "calculator.png";
		addTag("math");
		addTag("numbers");
		addTag("calc");
		addTag("calculator");
		
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		// Text that Long.parseLong cannot read, such as "1.5" or "abc", throws
		// NumberFormatException before any operand changes or the void ship is launched.
		Harbor setCurrentOperand = new Harbor("setCurrentOperand", "Sets the operand currently being asked for.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("operand", new InputDock(String.class));
			}

			@Override
			public void trigger()
			{
				String cargo = (String)this.getInputDock("operand").getCargo();				
				CalculatorWidget.this.setCurrentOperand(Long.parseLong(cargo));
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(setCurrentOperand);
		
		Harbor getCurrentOutput = new Harbor("getCurrentOutput", "Gets what should be displayed by the calculator.")
		{
			{
				this.addOutputDock("output", new OutputDock(String.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{
				this.getOutputDock("output").launchShips(Long.toString(CalculatorWidget.this.getCurrentOutput()));
			}
			
		};
		this.addHarbor(getCurrentOutput);
		
		Harbor doOperation = new Harbor("doOperation", "Do the set operation, if nothing is set do nothing.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{
				CalculatorWidget.this.doOperation();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(doOperation);
		
		Harbor setAdd = new Harbor("setAdd", "Set the operation to add.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{				
				CalculatorWidget.this.setAdd();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(setAdd);
		
		Harbor setSubtract = new Harbor("setSubtract", "Set the operation to subtract.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{				
				CalculatorWidget.this.setSubtract();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(setSubtract);
		
		Harbor setMultiply = new Harbor("setMultiply", "Set the operation to multiply.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{				
				CalculatorWidget.this.setMultiply();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(setMultiply);
		
		Harbor setDivide = new Harbor("setDivide", "Set the operation to divide.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{				
				CalculatorWidget.this.setDivide();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(setDivide);
		
		Harbor clear = new Harbor("clear", "Clear the operation and operands.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{				
				CalculatorWidget.this.clear();
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(clear);
		
		Harbor appendOperand = new Harbor("appendOperand", "Appends the current operand.")
		{
			{
				this.addOutputDock("void", new OutputDock(Empty.class));
				this.addInputDock("number", new InputDock(String.class));
			}

			@Override
			public void trigger()
			{				
				String appendedNumber = (String)this.getInputDock("number").getCargo();
				
				// The digits are joined as text, so a negative cargo such as -5 would give "12-5",
				// which parseLong rejects.
				CalculatorWidget.this.appendToCurrentOperand(Long.parseLong(appendedNumber));
				this.getOutputDock("void").launchShips(new Empty());
			}
			
		};
		this.addHarbor(appendOperand);
	}
	
	/**
	 * The same four-way test on operation appears in appendToCurrentOperand and getCurrentOutput;
	 * a new operation name must be added to all three and to doOperation, or its operand would
	 * land in firstOperand.
	 */
	public void setCurrentOperand(long operand)
	{
		if ( operation.equals("add") || operation.equals("subtract") || operation.equals("multiply") || operation.equals("divide") )
			secondOperand = operand;
		else
			firstOperand = operand;
	}
	
	/**
	 * Appends the decimal digits of number to the current operand: 12 with 3 gives "123", which is
	 * 123, and the starting 0 with 7 gives "07", which is 7. A result past Long.MAX_VALUE makes
	 * parseLong throw NumberFormatException and leaves the operand unchanged.
	 */
	public void appendToCurrentOperand(long number)
	{
		if ( operation.equals("add") || operation.equals("subtract") || operation.equals("multiply") || operation.equals("divide") )
			secondOperand = Long.parseLong(Long.toString(secondOperand) + Long.toString(number));
		else
			firstOperand =  Long.parseLong(Long.toString(firstOperand) + Long.toString(number));
	}
	
	/**
	 * @return The second operand if an operation is in place, or the first operand otherwise.
	 */
	public long getCurrentOutput()
	{
		if ( operation.equals("add") || operation.equals("subtract") || operation.equals("multiply") || operation.equals("divide") )
			return secondOperand;
		else
			return firstOperand;
	}
	
	/**
	 * Any other operation value leaves all state untouched. Long arithmetic wraps on overflow, and
	 * division truncates toward zero, so 8, divide, 3 gives 2. A secondOperand of 0 with divide
	 * throws ArithmeticException before operation and secondOperand are reset.
	 */
	public void doOperation()
	{
		if ( operation.equals("add") )
		{
			firstOperand = firstOperand + secondOperand;
			operation = "";
			secondOperand = 0;
		}
		else if ( operation.equals("subtract") )
		{
			firstOperand = firstOperand - secondOperand;
			operation = "";
			secondOperand = 0;
		}
		else if ( operation.equals("multiply") )
		{
			firstOperand = firstOperand * secondOperand;
			operation = "";
			secondOperand = 0;
		}
		else if ( operation.equals("divide") )
		{
			firstOperand = firstOperand / secondOperand;
			operation = "";
			secondOperand = 0;
		}
	}
	
	/**
	 * Choosing an operation only replaces the name and computes nothing, so 5, add, subtract, 2,
	 * doOperation gives 3.
	 */
	public void setAdd()
	{
		operation = "add";
	}
	
	public void setSubtract()
	{
		operation = "subtract";
	}
	
	public void setMultiply()
	{
		operation = "multiply";
	}
	
	public void setDivide()
	{
		operation = "divide";
	}
	
	/**
	 * Returns the widget to its constructed state: output 0 and no operation.
	 */
	public void clear()
	{
		operation = "";
		firstOperand = 0;
		secondOperand = 0;
	}
}
