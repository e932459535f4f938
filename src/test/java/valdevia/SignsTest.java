/*
 * Tests of the plugin's signs, built by host lines of the form "sign PLAYER X Y Z
 * line1|line2|line3|line4": chest buy and sell signs owned by a player, plus infinite buy and
 * sell, enchantment, experience and repair signs. They check creation and refusal, what each click
 * does to items, experience and balances, and the config switches. They also check shop-chest and
 * sign protection, and the sign, stack and enchantment lookups that other plugins call.
 */
package valdevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

//Shop, enchantment, experience and repair signs, shop chests, and their protection.
public class SignsTest extends Console
{
	private String shop(String... lns) throws Exception //bob owns a chest at 0 64 0 with 8 GOLD_INGOT; ann is an op.
	{
		String[] all = new String[lns.length + 5];
		// The five setup lines go first, then the test's own lines, all in one run.
		System.arraycopy(new String[] {"join ann", "op ann", "join bob", "set 0 64 0 chest", "fill 0 64 0 gold_ingot 8"}, 0, all, 0, 5);
		System.arraycopy(lns, 0, all, 5, lns.length);
		return run(all);
	}
	
	@Test
	public void signsAreCreated() throws Exception
	{
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|ann", "sign ann 2 65 0 sell 3|red wool|$0|bob", "sign ann 4 65 0 sell 3|35:14|$4|nobody", "look 0 65 0", "look 2 65 0", "look 4 65 0",
				"sign ann 0 70 0 [buy]|2|diamond|$10", "sign ann 1 70 0 [sell]|2|264|$10", "sign ann 2 70 0 [enchant]|fortune|3|$10", "sign ann 3 70 0 [xp]|sell|5|$1", "sign ann 4 70 0 [repair]|all|$5");
		// A creator who is not an op becomes the owner: bob wrote ann and got bob. ann, an op,
		// keeps bob as named, but the unknown name nobody is replaced by hers.
		assertTrue(out.contains("[bob] " + G + "Buy Sign created successfully.\n[ann] " + G + "Sell Sign created successfully.\n[ann] " + G + "Sell Sign created successfully.\n"));
		// Item lines stay as written, whether a name such as red wool or an id with data such as
		// 35:14.
		assertTrue(out.contains("0 65 0: WALL_SIGN buy 5|gold|$10|bob\n2 65 0: WALL_SIGN sell 3|red wool|$0|bob\n4 65 0: WALL_SIGN sell 3|35:14|$4|ann\n"));
		for(String kind : new String[] {"Infinite Buy", "Infinite Sell", "Enchantment", "Experience", "Repair"})
		{
			assertTrue(kind, out.contains("[ann] " + G + kind + " Sign created successfully."));
		}
	}
	
	@Test
	public void wrongSignsAreBroken() throws Exception
	{
		String out = shop("sign bob 0 65 0 buy five|gold|$10|", "sign bob 0 66 0 sell 2|gold|10|", "sign bob 0 67 0 [buy]|2|stick|$1", "sign ann 0 68 0 [sell]|two|gold|$1", "sign ann 0 69 0 [enchant]|sharpness|1|$5",
				"sign ann 0 70 0 [enchant]|unbreaking|4|$5", "sign ann 0 71 0 [xp]|take|5|$1", "sign ann 0 72 0 [repair]|feet|$5", "sign bob 0 73 0 buy 1|gold|$-1|", "sign bob 0 74 0 hello",
				"sign bob 1 70 0 [enchant]|unbreaking|1|$5", "sign bob 1 71 0 [xp]|buy|5|$1", "sign bob 1 72 0 [repair]|hand|$5", "sign bob 1 73 0 [buy]|1|gold|$1", "sign bob 1 74 0 [sell]|1|gold|$1", "look 1 72 0", "look 0 74 0");
		// Each message is removed once as it is found, so both Enchantment failures (sharpness,
		// unbreaking 4) and both Buy failures (five, $-1) must appear. Format is checked before
		// permission, since bob's [buy] with stick is a format error, not a refusal.
		for(String kind : new String[] {"a Buy", "a Sell", "a Infinite Buy", "a Infinite Sell", "a Enchantment", "a Enchantment", "a Experience", "a Repair", "a Buy"})
		{
			assertTrue(kind, out.contains("Incorrect format for " + kind + " Sign.\n"));
			out = out.replaceFirst("Incorrect format for " + kind + " Sign.\n", "");
		}
		for(String kind : new String[] {"an enchantment", "an experience", "an repair", "an infinite buy", "an infinite sell"})
		{
			// bob is refused every one of these kinds, even with well-formed lines.
			assertTrue(kind, out.contains("[bob] " + G + "You don't have permission to create " + kind + " sign."));
		}
		// A refused sign is removed, leaving air, while a sign with no shop keyword keeps its
		// text.
		assertTrue(out.contains("1 72 0: AIR\n0 74 0: WALL_SIGN hello|||\n"));
	}
	
	@Test
	public void unsafeEnchantmentsAllowLevelsOverTheMaximum() throws Exception
	{
		config("unsafe_enchantments: false", "unsafe_enchantments: true");
		// With unsafe_enchantments on, unbreaking at level 9 is applied, shown under Bukkit's name
		// DURABILITY.
		assertTrue(shop("sign ann 0 70 0 [enchant]|unbreaking|9|$5", "give bob diamond_sword 1", "click bob 0 70 0", "look bob").contains("DIAMOND_SWORD x1 {DURABILITY=9}"));
	}
	
	@Test
	public void otherPluginsGetStacksEnchantmentsAndSignTypes() throws Exception
	{
		caller();
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|", "sign ann 0 70 0 [xp]|buy|5|$1", "sign bob 3 65 0 buy 5|gold|$10|", "/calls sign 0 65 0", "/calls sign 0 70 0", "/calls sign 3 65 0",
				"/calls stack gold", "/calls stack red wool", "/calls stack 35:14", "/calls stack 98:x", "/calls stack 264", "/calls stack emerald", "/calls stack unobtainium",
				"/calls enchantment fortune", "/calls enchantment fire aspect", "/calls enchantment damage_all", "/calls enchantment sharpness");
		// The chest sign at 3 65 0 has no chest under it and reads NONE. Names, ids and id:data
		// give stacks of one, while bad data or an unknown name gives null. Enchantments resolve
		// from common names and from Bukkit's own names, but sharpness gives null.
		assertTrue(out, out.contains("sign 0 65 0: BUY\nsign 0 70 0: XP_BUY\nsign 3 65 0: NONE\nstack gold: GOLD_INGOT x1\nstack red wool: WOOL:14 x1\nstack 35:14: WOOL:14 x1\nstack 98:x: null\n"
				+ "stack 264: DIAMOND x1\nstack emerald: EMERALD x1\nstack unobtainium: null\nenchantment fortune: LOOT_BONUS_BLOCKS\nenchantment fire aspect: FIRE_ASPECT\nenchantment damage_all: DAMAGE_ALL\nenchantment sharpness: null\n"));
	}
	
	@Test
	public void theSymbolFromConfigIsUsedOnSigns() throws Exception
	{
		config("economy_symbol: $", "economy_symbol: USD");
		String out = shop("sign bob 0 65 0 buy 5|gold|USD10|", "click ann 0 65 0", "sign bob 2 65 0 buy 5|gold|$10|");
		// Prices must use the configured symbol: with USD, the USD10 sign works and a $ price is a
		// format error.
		assertTrue(out.contains("[ann] " + G + "You bought GOLD_INGOT for USD10.\n[bob] " + G + "Incorrect format for a Buy Sign."));
	}
	
	@Test
	public void chestBuySignSellsFromTheChest() throws Exception
	{
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|", "set 2 64 0 chest", "fill 2 64 0 diamond 1", "sign bob 2 65 0 buy 1|diamond|$9000|", "join cid", "join dee", "give dee stone 2304", "click dee 0 65 0",
				"click cid 0 65 0", "click cid 0 65 0", "click cid 2 65 0", "click bob 0 65 0", "look cid", "look 0 64 0", "cid /balance", "bob /balance");
		// dee's 2304 stone fill all 36 slots at 64 each, so her buy is refused. cid's first buy
		// takes 5 of the 8 gold, leaving 3, too few for a second. His 4990 is 4010 short of the
		// $9000 diamond, and the owner cannot buy at his own sign.
		assertTrue(out.contains("[dee] " + G + "Your inventory is full.\n[cid] " + G + "You bought GOLD_INGOT for $10.\n[cid] " + G + "Out of stock.\n[cid] " + G + "You need $4010 more.\n[bob] " + G + "You can't buy items from yourself.\n"));
		assertTrue(out.contains("cid inventory: [0=GOLD_INGOT x5] ") && out.contains("0 64 0: CHEST [0=GOLD_INGOT x3]\n"));
		assertTrue(out.contains("[cid] " + G + "Balance: $4990\n[bob] " + G + "Balance: $5010"));
	}
	
	@Test
	public void chestSellSignBuysIntoTheChest() throws Exception
	{
		String out = shop("sign bob 0 65 0 sell 2|diamond|$30|", "set 2 64 0 chest", "sign bob 2 65 0 sell 1|diamond|$9000|", "join cid", "give cid diamond 3",
				"click cid 0 65 0", "click cid 0 65 0", "click cid 2 65 0", "click bob 0 65 0", "set 4 64 0 chest", "fill 4 64 0 stone 1728", "sign bob 4 65 0 sell 1|diamond|$5|", "click cid 4 65 0",
				"look cid", "look 0 64 0", "cid /balance", "bob /balance");
		// cid sells 2 of his 3 diamonds for $30 and then has too few. bob's 4970 cannot pay the
		// $9000 of the other sign; the trailing space is part of that message.
		assertTrue(out.contains("[cid] " + G + "You sold DIAMOND for $30.\n[cid] " + G + "You need more DIAMOND.\n[cid] " + G + "bob needs more money. \n[bob] " + G + "You can't sell items from yourself.\n"));
		// 1728 stone is 27 stacks of 64, which the test expects to fill the chest, so it cannot
		// take the diamond.
		assertTrue(out.contains("[cid] " + G + "The chest is full.\n"));
		assertTrue(out.contains("cid inventory: [0=DIAMOND x1] ") && out.contains("0 64 0: CHEST [0=GOLD_INGOT x8, 1=DIAMOND x2]\n"));
		assertTrue(out.contains("[cid] " + G + "Balance: $5030\n[bob] " + G + "Balance: $4970"));
	}
	
	@Test
	public void infiniteSignsBuyAndSell() throws Exception
	{
		String out = shop("sign ann 0 70 0 [buy]|3|iron|$20", "sign ann 1 70 0 [sell]|2|iron|$15", "sign ann 2 70 0 [buy]|1|diamond|$6000",
				"click bob 0 70 0", "click bob 1 70 0", "click bob 1 70 0", "click bob 2 70 0", "look bob", "bob /balance");
		// Infinite signs have no owner or chest: bob pays 20 for 3 iron (4980) and gets 15 for 2
		// (4995). He then holds 1, too few to sell again, and is 1005 short of 6000.
		assertTrue(out.contains("[bob] " + G + "You bought IRON_INGOT for $20.\n[bob] " + G + "You sold IRON_INGOT for $15.\n[bob] " + G + "You need more IRON_INGOT.\n[bob] " + G + "You need $1005 more.\n"));
		assertTrue(out.contains("bob inventory: [0=IRON_INGOT x1] ") && out.contains("[bob] " + G + "Balance: $4995"));
	}
	
	@Test
	public void enchantmentSignEnchantsTheItemInHand() throws Exception
	{
		String out = shop("sign ann 0 70 0 [enchant]|damage_all|3|$50", "sign ann 1 70 0 [enchant]|fire aspect|2|$10", "give bob diamond_sword 1", "join cid", "give cid cobblestone 1", "join dee",
				"click bob 0 70 0", "click bob 1 70 0", "click cid 0 70 0", "click dee 0 70 0", "look bob", "bob /balance", "cid /balance");
		// A charge is made only when the enchantment is applied: bob pays 50 and 10, while cid's
		// cobblestone and dee's empty hand cost nothing.
		assertTrue(out.contains("[bob] " + G + "Enchantment Added.\n[bob] " + G + "Enchantment Added.\n[cid] " + G + "You can't apply this enchantment to this item.\n[dee] " + G + "There needs to be an item in your hand.\n"));
		assertTrue(out.contains("bob inventory: [0=DIAMOND_SWORD x1 {DAMAGE_ALL=3, FIRE_ASPECT=2}] "));
		assertTrue(out.contains("[bob] " + G + "Balance: $4940\n[cid] " + G + "Balance: $5000"));
	}
	
	@Test
	public void experienceSignsBuyAndSellExperience() throws Exception
	{
		String out = shop("sign ann 0 70 0 [xp]|buy|100|$10", "sign ann 1 70 0 [xp]|sell|40|$25", "join cid", "xp cid 30",
				"click bob 0 70 0", "click bob 1 70 0", "click cid 1 70 0", "look bob", "bob /balance");
		assertTrue(out.contains("[bob] " + G + "You bought 100 XP for $10\n[bob] " + G + "You sold 40 XP for $25\n[cid] " + G + "You need 10 more experience.\n"));
		// bob keeps 100 bought minus 40 sold, and 5000 - 10 + 25 = 5015; cid's 30 is 10 short of
		// 40.
		assertTrue(out.contains("experience: 60 ") && out.contains("[bob] " + G + "Balance: $5015"));
	}
	
	@Test
	public void repairSignsMendTheHandOrAll() throws Exception
	{
		String out = shop("sign ann 0 70 0 [repair]|hand|$5", "sign ann 1 70 0 [repair]|all|$20", "give bob diamond_sword:100 1", "give bob iron_pickaxe:30 1", "give bob ink_sack:4 1", "wear bob diamond_chestplate:50",
				"click bob 0 70 0", "look bob", "click bob 1 70 0", "look bob", "join cid", "give cid ink_sack:4 1", "join dee", "click cid 0 70 0", "click dee 0 70 0", "bob /balance");
		// The hand is inventory slot 0: the hand repair mends only the sword, leaving the pickaxe
		// and the chestplate damaged.
		assertTrue(out.contains("[bob] " + G + "Hand repaired.\nbob inventory: [0=DIAMOND_SWORD x1, 1=IRON_PICKAXE:30 x1, 2=INK_SACK:4 x1] armour: [2=DIAMOND_CHESTPLATE:50 x1]"));
		// Repairing all mends the pickaxe and the worn chestplate too, but keeps the ink sack's
		// :4, since that material has no durability.
		assertTrue(out.contains("[bob] " + G + "All Items repaired.\nbob inventory: [0=DIAMOND_SWORD x1, 1=IRON_PICKAXE x1, 2=INK_SACK:4 x1] armour: [2=DIAMOND_CHESTPLATE x1]"));
		// Only bob's two repairs are charged: 5000 - 5 - 20 = 4975.
		assertTrue(out.contains("[cid] " + G + "You need a weapond or armor piece for this to work.\n[dee] " + G + "You need an item in your hand for this to work.\n[bob] " + G + "Balance: $4975"));
	}
	
	@Test
	public void shopChestsOpenForTheirOwnerAndOps() throws Exception
	{
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|", "join cid", "click cid 0 64 0", "look cid", "click bob 0 64 0", "look bob", "click ann 0 64 0", "look ann");
		assertTrue(out.contains("[cid] " + G + "You don't have permission to open this chest.\ncid inventory: [] armour: [] open: none"));
		assertTrue(out.contains("bob inventory: [] armour: [] open: Chest [0=GOLD_INGOT x8]") && out.contains("ann inventory: [] armour: [] open: Chest [0=GOLD_INGOT x8]"));
	}
	
	@Test
	public void signsBreakForTheirOwnerAndOps() throws Exception
	{
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|", "set 1 65 0 stone", "sign ann 0 70 0 [xp]|buy|5|$1", "join cid", "break cid 0 65 0", "break cid 0 64 0", "break cid 1 65 0", "break bob 0 70 0",
				"look 0 65 0", "look 0 64 0", "look 1 65 0", "look 0 70 0", "break bob 0 64 0", "break ann 0 70 0", "look 0 64 0", "look 0 70 0");
		// Four refusals: cid at the sign, at the chest and at the stone beside the sign, and bob
		// at ann's experience sign. The later breaks by the chest's owner and by an op succeed.
		assertEquals(4, out.split("You don't have permission to destroy this block.").length - 1);
		assertTrue(out.contains("0 65 0: WALL_SIGN buy 5|gold|$10|bob\n0 64 0: CHEST [0=GOLD_INGOT x8]\n1 65 0: STONE\n0 70 0: WALL_SIGN [xp]|buy|5|$1\n0 64 0: AIR\n0 70 0: AIR\n"));
	}
	
	@Test
	public void allowSwitchesTurnSignsOff() throws Exception
	{
		for(String sign : new String[] {"buy", "sell", "infinite_buy", "infinite_sell", "enchantment", "xp", "repair"})
		{
			config(sign + "_signs: true", sign + "_signs: false");
		}
		String out = shop("sign bob 0 65 0 buy 5|gold|$10|", "set 2 64 0 chest", "sign bob 2 65 0 sell 1|gold|$1|", "sign ann 0 70 0 [buy]|1|gold|$1", "sign ann 1 70 0 [sell]|1|gold|$1", "sign ann 2 70 0 [enchant]|fortune|1|$1",
				"sign ann 3 70 0 [xp]|buy|1|$1", "sign ann 4 70 0 [xp]|sell|1|$1", "sign ann 5 70 0 [repair]|hand|$1", "join cid", "give cid iron_pickaxe:9 1", "give cid gold_ingot 1", "xp cid 5", "look cid",
				"click cid 0 65 0", "click cid 2 65 0", "click cid 0 70 0", "click cid 1 70 0", "click cid 2 70 0", "click cid 3 70 0", "click cid 4 70 0", "click cid 5 70 0", "look cid", "cid /balance");
		String[] part = out.split("cid inventory: ");
		// part[1] is the first look and part[2] the second, followed by the balance line. Once
		// that line is removed they must match, so no disabled sign changed cid's items,
		// experience or balance, or printed anything.
		assertEquals(part[1], part[2].replace("[cid] " + G + "Balance: $5000\n", ""));
	}
}
