/*
 * Tests of balances and payments: the default config written on first start, the starting amount,
 * /pay and /gives with their refusals, and /economy update against a release folder on disk. They
 * also cover the update check at start-up and the static balance methods as the Caller plugin sees
 * them.
 */
package valdevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

//Start, balances, /pay, /gives, /economy update and the calls of other plugins.
public class MoneyTest extends Console
{
	@Test
	public void startWritesTheDefaultConfig() throws Exception
	{
		String out = run();
		// Nothing may be printed before the host's enabling line.
		assertEquals("[EconomyManager] Enabling EconomyManager v1.0", out.lines().findFirst().get());
		assertFalse(out, out.contains("SEVERE") || out.contains("Could not") || out.contains("Error:"));
		assertEquals(Files.readString(new File("target/classes/config.yml").toPath()), config());
	}
	
	@Test
	public void aNewPlayerGetsTheStartingAmount() throws Exception
	{
		assertTrue(run("join bob", "bob /balance").contains("[bob] " + G + "Balance: $5000"));
	}
	
	@Test
	public void payMovesMoneyAndTellsBoth() throws Exception
	{
		String out = run("join bob", "join ann", "bob /pay ann 300", "bob /balance", "ann /balance");
		assertTrue(out.contains("[bob] " + G + "You paid ann $300.\n[ann] " + G + "bob paid you $300."));
		assertTrue(out.contains("[bob] " + G + "Balance: $4700\n[ann] " + G + "Balance: $5300"));
		// In this second run ann is offline; her 5300 from the first run plus the 100 shows up in
		// config.yml after the stop.
		assertTrue(run("join bob", "bob /pay ann 100").contains("[bob] " + G + "You paid ann $100.")); //ann is offline.
		assertTrue(config().contains("  ann: 5400\n"));
	}
	
	@Test
	public void payRefusesBadInput() throws Exception
	{
		String out = run("join bob", "join ann", "bob /pay ann ten", "bob /pay ann -5", "bob /pay ann 5001", "bob /pay nobody 5", "bob /pay ann", "bob /balance", "ann /balance");
		// The five refused /pay lines give five usage messages. The 5001 line, a dollar over bob's
		// 5000, also reports the shortfall, and both balances stay at 5000.
		assertEquals(5, out.split("\\[bob\\] /pay <player> <amount>").length - 1);
		assertTrue(out.contains("[bob] " + G + "You need $1 more."));
		assertTrue(out.contains("[bob] " + G + "Balance: $5000\n[ann] " + G + "Balance: $5000"));
	}
	
	@Test
	public void givesIsForOps() throws Exception
	{
		String out = run("join bob", "join ann", "op ann", "ann /gives bob 250", "bob /gives bob 250", "bob /balance");
		assertTrue(out.contains("[ann] " + G + "You gave bob $250."));
		// bob is not an op and only gets the usage, so his 5250 is ann's gift added to 5000.
		assertTrue(out.contains("[bob] /gives <player> <amount>\n[bob] " + G + "Balance: $5250"));
	}
	
	@Test
	public void updateSavesANewerReleaseForTheNextStart() throws Exception
	{
		File site = tmp.newFolder("site");
		plugin(new File(site, "EconomyManager-1.1.jar"), "1.1");
		Files.writeString(site.toPath().resolve("economy-manager.txt"), "1.1 EconomyManager-1.1.jar\n");
		// The site folder holds a jar built as version 1.1 and a list naming version 1.1 and that
		// jar's file; updater.url points there.
		System.setProperty("updater.url", site.toURI().toString());
		String out = run("join ann", "op ann", "ann /economy update", "/economy update");
		assertTrue(out.contains("[ann] " + G + "Update found and saved"));
		assertTrue(out.contains("[EconomyManager] " + G + "Update found and saved"));
		assertTrue(new File(dir, "plugins/update/EconomyManager.jar").exists());
		out = run("join ann", "ann /economy update");
		// The next start moves plugins/update into plugins before loading, so v1.1 is enabled and
		// the update folder is left empty.
		assertTrue(out.startsWith("[EconomyManager] Enabling EconomyManager v1.1"));
		assertTrue(out.contains("[ann] " + G + "Your running the latest version of Economy Manager."));
		assertFalse(new File(dir, "plugins/update/EconomyManager.jar").exists());
	}
	
	@Test
	public void updateRunsAtStartOnlyWhenAutoUpdateIsOn() throws Exception
	{
		assertTrue(run().contains("[EconomyManager] Update check failed"));
		config("auto_update: true", "auto_update: false");
		// auto_update is on in the default config and the check at start-up fails here; once it is
		// turned off, no update line is printed at all.
		assertFalse(run().contains("Update"));
	}
	
	@Test
	public void otherPluginsCallTheBalanceMethods() throws Exception
	{
		caller();
		String out = run("join bob", "/calls add bob 10", "/calls remove bob 5011", "/calls remove bob 10", "/calls has bob 5000", "/calls has bob 5001", "/calls get bob", "/calls add nobody 10", "/calls get nobody");
		// Traced: bob's 5000 plus 10 is 5010, so removing 5011 fails. Removing 10 gives 5000
		// again, which "has" allows for 5000 but not for 5001. An unknown player takes no money
		// and reads 0.
		assertTrue(out, out.contains("add bob 10: true\nremove bob 5011: false\nremove bob 10: true\nhas bob 5000: true\nhas bob 5001: false\nget bob: 5000\nadd nobody 10: false\nget nobody: 0"));
	}
}
