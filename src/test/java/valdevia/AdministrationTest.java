/*
 * Tests of the /economy admin commands and of what lasts on disk: reloading config.yml in the
 * middle of a run, starting and stopping the timed auto-save, and writing balances at stop so that
 * the next start reads them back. Each run() is one server start in the same folder, so the second
 * run of a test sees what the first one wrote.
 */
package valdevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

//Reloading config.yml, the auto-save and its commands, and balances that last across starts.
public class AdministrationTest extends Console
{
	@Test
	public void reloadReadsConfigAgain() throws Exception
	{
		// bob joins before the reload and keeps the old 5000, shown with the new symbol. dee joins
		// after both reloads and starts with 20. bob is not an op, so his reload only gets the
		// usage.
		String out = run("join ann", "op ann", "config starting_amount: 5000 => starting_amount: 20", "join bob", "ann /economy reload", "config economy_symbol: $ => economy_symbol: USD", "/economy reload", "join dee", "dee /balance", "bob /balance", "bob /economy reload");
		assertTrue(out.contains("[ann] " + G + "Economy Manager Config File reloaded."));
		assertTrue(out.contains("[EconomyManager] " + G + "Economy Manager Config File reloaded."));
		assertTrue(out.contains("[dee] " + G + "Balance: USD20\n[bob] " + G + "Balance: USD5000\n[bob] /economy <reload|update|save|stopsave>"));
	}
	
	@Test
	public void saveAndStopsaveStartAndStopTheAutoSave() throws Exception
	{
		config("save_time: 6000", "save_time: 4");
		String out = run("join ann", "op ann", "join bob", "bob /economy save", "ann /economy stopsave", "wait 700", "ann /economy save", "wait 700", "/economy stopsave", "look bob", "wait 700");
		// Splitting on the start message and on the look's output leaves three parts: before the
		// auto-save starts, while it runs, and after the console stops it.
		String[] part = out.split("\\[ann\\] " + G + "Now starting EconomyManager's auto save.|bob inventory");
		assertEquals(3, part.length);
		assertTrue(out.contains("[bob] /economy <reload|update|save|stopsave>"));
		assertFalse(part[0], part[0].contains("Saving"));
		assertTrue(part[1].contains("[EconomyManager] " + G + "Saving Economy Manager's Information.\n[ann] " + G + "Saving Economy Manager's Information."));
		assertTrue(out.contains("[EconomyManager] " + G + "Now stoping EconomyManager's auto save."));
		assertFalse(part[2].contains("Saving"));
	}
	
	@Test
	public void balancesAreSavedAtStopAndReadAtTheNextStart() throws Exception
	{
		assertFalse(run("join bob", "join ann", "bob /pay ann 300").contains("Saving"));
		// The pay moves 300, and the stop writes both balances into config.yml without a Saving
		// message; the next start keeps bob's 4700 even though the starting amount is now 100.
		assertTrue(config().contains("  bob: 4700\n") && config().contains("  ann: 5300\n"));
		config("starting_amount: 5000", "starting_amount: 100");
		String out = run("join bob", "join cid", "bob /balance", "cid /balance");
		assertTrue(out.contains("[bob] " + G + "Balance: $4700\n[cid] " + G + "Balance: $100"));
		assertTrue(config().contains("  ann: 5300\n") && config().contains("  cid: 100\n"));
	}
}
