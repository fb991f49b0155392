package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.types.Empty;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Simple tick Widget.  Whenever the timer fires, a tick event is sent.
 * Other Widgets can listen to this tick event, and do whatever they'd like.
 * 
 * A single Tick Ship is sent to the outTick Dock after each delay/timer interval occurs.  By default,
 * this is set to 1000 milliseconds.  You can change this (while it is running) to meet your needs.
 */
public class EasyTimerWidget extends Widget
{
	protected Timer widgetTimer;
	protected ActionListener taskPerformer;
	
	public EasyTimerWidget()
	{
		name = "Easy Timer";
		icon = "timer.png";
		description = "A simple clock Widget that sends ticks out every second.  Any Widget that listens to these ticks can perform actions at regular intervals.";
		
		//Executed by the timer on each interval.
		this.taskPerformer = new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
			{
			    //Launch a ship to tell the Widget that it's time.
				EasyTimerWidget.this.getInputDock("sendTick", "inTick").berthShip(new Ship<Empty>(new Empty()));
			}
		};
		
		init();
		createHarbors();
		
		/*
		 * A Swing Timer drives the ticks, firing every 1000 milliseconds by default.
		 */
		widgetTimer = new Timer(1000, taskPerformer);
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Sends a tick out each time the timer fires.  The timer triggers this Harbor
		 * by berthing a ship at its inTick Dock.
		 */
		Harbor tick = new Harbor("sendTick", "Send a tick out.  This happens once per second.")
		{
			{
				this.addInputDock("inTick", new InputDock(Empty.class));
				this.addOutputDock("outTick", new OutputDock(Empty.class));
			}
			
			@Override
			public void trigger()
			{
				this.getOutputDock("outTick").launchShips(new Empty());
			}
		};
		
		//Can't be triggered by a user.
		tick.setTriggeredInternally(true);
		this.addHarbor(tick);
		
		/*
		 * Starts the timer.  The Widget will launch a ship on each interval while
		 * the timer is running.  All of these ships will be sent to the tick Dock.
		 */
		this.addHarbor(new Harbor("startTimer", "Start the timer.")
		{
			{
				this.addInputDock("void", new InputDock(Empty.class));
			}

			@Override
			public void trigger()
			{
				EasyTimerWidget.this.widgetTimer.start();				
			}
		});
		
		/*
		 * Stops the timer.
		 */
		this.addHarbor(new Harbor("stopTimer", "Stop the timer.")
		{
			{
				this.addInputDock("void", new InputDock(Empty.class));
			}
			
			@Override
			public void trigger()
			{
				EasyTimerWidget.this.widgetTimer.stop();
			}
		});
		
		/*
		 * Sets the timer's interval in milliseconds.  
		 */
		this.addHarbor(new Harbor("Set Interval", "Sets the interval for the timer, in milliseconds.")
		{
			{
				this.addInputDock("Interval", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				//Find out if the timer is running.
				boolean isRunning = false;
				// The running state is captured before stopping, so changing the interval never
				// starts a timer that was stopped.
				if(EasyTimerWidget.this.widgetTimer.isRunning())
				{
					isRunning = true;
				}
				
				// Text that is not a number throws here, before the timer is stopped.
				int newInterval = Integer.parseInt((String)this.getInputDock("Interval").getCargo());
				
				//Stop the timer.
				EasyTimerWidget.this.widgetTimer.stop();
				
				//Set the delay/interval.
				EasyTimerWidget.this.widgetTimer.setDelay(newInterval);
				
				//Start the timer again.
				if(isRunning)
					EasyTimerWidget.this.widgetTimer.start();
			}
		});
		
	}
}
