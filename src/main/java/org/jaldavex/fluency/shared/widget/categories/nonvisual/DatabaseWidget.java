package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/** 
 * A widget that creates an in-memory hypersonic database that can be
 * updated and queried with SQL statements.
 */

public class DatabaseWidget extends Widget
{
	private Connection databaseConnection;
	private Statement databaseStatement;
	
	public DatabaseWidget()
	{
		name = "Database";
		description = "A simple in-memory database.  Create tables, run inserts/updates, run queries.";
		addTag("database");
		addTag("information");
		addTag("data");
		addTag("query");
		
		this.init();
		this.createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Use a simple driver manager to acquire a connection.  Note that we will only be creating in-memory
		 * databases, so we can't save/open databases.
		 */
		addHarbor(new Harbor("openDatabase", "Open an in-memory database.")
		{
			{
				this.addInputDock("databaseName", new InputDock(String.class));
			}

			@Override
			public void trigger()
			{
				String payload = (String)this.getInputDock("databaseName").getCargo();
				try
				{
					Class.forName("org.hsqldb.jdbcDriver");
					// A connection opened before is closed first, with its statement.
					if(DatabaseWidget.this.databaseConnection != null) DatabaseWidget.this.databaseConnection.close();
					// The database lives only in memory and is keyed by the payload name, so
					// widgets that open the same name share data within the same JVM. The password
					// is empty.
					DatabaseWidget.this.databaseConnection = DriverManager.getConnection("jdbc:hsqldb:mem:" + payload, "sa", "");
					// One shared Statement serves every later update and query.
					DatabaseWidget.this.databaseStatement = databaseConnection.createStatement();
				}
				catch (SQLException e)
				{
					// Failures are only printed, which leaves the statement null, so later
					// runUpdate or runQuery calls throw NullPointerException.
					System.out.println("Exception: " + e);
				}
				catch (ClassNotFoundException e)
				{
					System.out.println("Exception: " + e);
				}
			}			
		});
		
		addHarbor(new Harbor("runUpdate", "Run an update operation on the database.")
		{
			{
				this.addInputDock("updateStatement", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String payload = (String)this.getInputDock("updateStatement").getCargo();
				try
				{
					// This needs openDatabase to have succeeded first.
					DatabaseWidget.this.databaseStatement.executeUpdate(payload);
				}
				catch(SQLException e)
				{
					System.out.println("Exception: " + e);
				}
			}
		});
		
		addHarbor(new Harbor("runQuery", "Run a given query on the database.")
		{
			{
				this.addInputDock("selectionStatement", new InputDock(String.class));
				this.addOutputDock("selectionResult", new OutputDock(ResultSet.class));
			}
			
			@Override
			public void trigger()
			{
				String payload = (String)this.getInputDock("selectionStatement").getCargo();
				try
				{
					// Running the next statement on the same Statement closes this ResultSet, so
					// receivers must consume it before another update or query runs.
					ResultSet rs = DatabaseWidget.this.databaseStatement.executeQuery(payload);			
					this.getOutputDock("selectionResult").launchShips(rs);
				}
				catch (SQLException e)
				{
					System.out.println("Exception: " + e);
				}
			}
		});
	}
}
