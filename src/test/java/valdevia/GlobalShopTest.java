/*
 * Tests of the Global Shop, driven through the host's console lines: opening it with /gshop, op
 * and console commands that add, edit and remove slots, and left and right clicks on slots that
 * buy and sell. They also cover how the shop is stored under GlobalShop in config.yml, including a
 * bad material there.
 */
package valdevia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

//The Global Shop: /gshop, add, edit and remove, buying and selling by clicks, and keeping it in config.yml.
public class GlobalShopTest extends Console
{
	@Test
	public void gshopOpensTheShopUnlessItIsOff() throws Exception
	{
		assertTrue(run("join bob", "bob /gshop", "look bob").contains("open: Global Shop []"));
		config("globalshop: true", "globalshop: false");
		String out = run("join bob", "bob /gshop", "look bob");
		// With globalshop off, /gshop gives only the usage and no inventory opens.
		assertTrue(out.contains("[bob] /gshop [add") && out.contains("open: none"));
	}
	
	@Test
	public void addPutsItemsInTheNextSlots() throws Exception
	{
		String out = run("join ann", "op ann", "join bob", "ann /gshop add diamond 2 100 50", "ann /gshop add emerald 1 30 0", "ann /gshop add stick 1 1 1", "ann /gshop add diamond 2", "bob /gshop add diamond 1 1 1", "bob /gshop", "look bob");
		assertTrue(out.contains("[ann] " + G + "Item added to the globalshop.\n[ann] " + G + "Item added to the globalshop.\n"));
		// The stick line fails because the host has no STICK material, and the short diamond line
		// has no prices; bob is not an op, so he gets the command's usage.
		assertTrue(out.contains("[ann] " + G + "Correct usage: /gshop add <material> <amount> <buy price> <sell price>\n[ann] " + G + "Correct usage"));
		assertTrue(out.contains("[bob] /gshop [add"));
		// A sell price of 0 leaves the Sell part out, as for the emerald.
		assertTrue(out.contains("open: Global Shop [0=DIAMOND x2 [Buy: $100, Sell: $50], 1=EMERALD x1 [Buy: $30]]"));
	}
	
	@Test
	public void editAndRemoveByOpsAndTheConsole() throws Exception
	{
		String out = run("join ann", "op ann", "ann /gshop add diamond 2 100 50", "ann /gshop add emerald 1 30 0", "ann /gshop edit 1 gold_ingot 5 10 4", "/gshop remove 0", "/gshop edit 3 iron_ingot 1 0 7", "ann /gshop remove x", "/gshop edit 1 stick 1 1 1", "/gshop", "ann /gshop", "look ann");
		assertTrue(out.contains("[ann] " + G + "Item edited.\n[EconomyManager] " + G + "Item removed.\n[EconomyManager] " + G + "Item edited.\n"));
		assertTrue(out.contains("[ann] " + G + "Correct usage: /gshop remove <slot>\n[EconomyManager] " + G + "Correct usage: /gshop edit"));
		// Editing the empty slot 3 fills it, the console may both remove and edit, and a buy price
		// of 0 leaves only Sell shown.
		assertTrue(out.contains("open: Global Shop [1=GOLD_INGOT x5 [Buy: $10, Sell: $4], 3=IRON_INGOT x1 [Sell: $7]]"));
		assertTrue(out.contains("\n/gshop [add"));
	}
	
	@Test
	public void leftClickBuysRightClickSells() throws Exception
	{
		String out = run("join ann", "op ann", "join bob", "ann /gshop add diamond 2 100 50", "ann /gshop add emerald 1 9000 0", "ann /gshop add stone 1 0 5", "give bob cobblestone 5", "bob /gshop",
				"slot bob 0 left", "slot bob 1 left", "slot bob 1 right", "slot bob 2 left", "slot bob 45 right", "slot bob 7 left", "slot bob 0 right", "slot bob 0 right", "look bob", "bob /balance");
		// Traced: buying slot 0 costs $100, leaving 4900, so the $9000 emerald is 4100 short.
		// Right-clicking the emerald (sell 0), left-clicking stone (buy 0), slot 45 and the empty
		// slot 7 print nothing. Selling the two diamonds gives 4950, and a second sell finds none.
		assertTrue(out.contains("[bob] " + G + "You bought DIAMOND for $100.\n[bob] " + G + "You need $4100 more.\n[bob] " + G + "You Sold DIAMOND for $50.\n[bob] " + G + "You need more DIAMOND.\n"));
		// The cobblestone is not taken for the stone's sell price.
		assertTrue(out.contains("bob inventory: [0=COBBLESTONE x5] ") && out.contains("[bob] " + G + "Balance: $4950"));
	}
	
	@Test
	public void theShopLastsInConfig() throws Exception
	{
		run("join ann", "op ann", "ann /gshop add diamond 2 100 50", "ann /gshop add emerald 1 30 0", "ann /gshop add stone 1 1 1", "/gshop remove 1");
		assertTrue(config().contains("GlobalShop:\n  '0':\n    material: DIAMOND\n    amount: 2\n    buy: 100\n    sell: 50\n  '2':\n    material: STONE\n"));
		String out = run("join ann", "ann /gshop", "look ann", "/economy reload", "ann /gshop add iron_ingot 1 1 1", "look ann");
		assertTrue(out.contains("open: Global Shop [0=DIAMOND x2 [Buy: $100, Sell: $50], 2=STONE x1 [Buy: $1, Sell: $1]]"));
		// The new item goes to slot 3, after the highest used slot, not into the gap left at slot
		// 1.
		assertTrue(out.contains("open: Global Shop [0=DIAMOND x2 [Buy: $100, Sell: $50], 2=STONE x1 [Buy: $1, Sell: $1], 3=IRON_INGOT x1 [Buy: $1, Sell: $1]]"));
		assertTrue(config().contains("  '2':\n    material: STONE\n") && config().contains("  '3':\n    material: IRON_INGOT\n"));
		config("material: DIAMOND", "material: DIAMONDS");
		out = run("join ann", "ann /gshop", "look ann");
		assertTrue(out.contains("[EconomyManager] " + G + "Unknown Material for slot '0'."));
		assertFalse(out.contains("DIAMOND x"));
	}
}
