/*
 * Runs a player-money plugin for a Bukkit server. A name-keyed balance map backs wall-sign shops,
 * a 45-slot global shop inventory and pay, balance and admin commands. onEnable reads settings
 * through loadConfig, seeds balances and starts a repeating task that calls save to write balances
 * back; onDisable saves once more. Event handlers classify sign text with getSignType, which
 * parses prices after economy_symbol_length characters. Items move through addAll and money
 * through the hasBalance, addBalance and removeBalance helpers. Most state is static so the static
 * helpers work without an instance, but plugin must be set before any config-writing shop edit
 * runs.
 */
package valdevia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class economymanager extends JavaPlugin implements Listener
{
	/**
	 * Kinds of economy sign that getSignType recognises; NONE means the lines matched no complete
	 * format, and handlers then treat the sign as ordinary text.
	 */
	public enum Signs
	{
		/**
		 * Owner-backed shop: first line "buy <amount>", then the item, then symbol plus price,
		 * then the owner's name, with a chest directly below as stock.
		 */
		BUY,
		/**
		 * Owner-backed shop with first line "sell <amount>"; the other lines and the chest below
		 * are laid out as for BUY, and the owner pays the seller.
		 */
		SELL,
		/**
		 * First line "[buy]", then amount, item and symbol plus price; no chest or owner is
		 * involved.
		 */
		INFINITE_BUY,
		/**
		 * First line "[sell]", laid out like INFINITE_BUY, paying the seller money that no one is
		 * charged for.
		 */
		INFINITE_SELL,
		/**
		 * First line "[enchant]", then enchantment name, level and symbol plus price; the
		 * enchantment is applied to the item in hand.
		 */
		ENCHANT,
		/**
		 * First line "[xp]", second line "buy", then an experience amount and symbol plus price.
		 */
		XP_BUY,
		/**
		 * First line "[xp]", second line "sell", then an experience amount and symbol plus price.
		 */
		XP_SELL,
		/**
		 * First line "[repair]", second line "hand" or "all", third line symbol plus price.
		 */
		REPAIR,
		NONE;
	}
	
	/**
	 * Prefixed to every player message and to log lines.
	 */
	private ChatColor clr = ChatColor.GREEN; //Chat Color
	/**
	 * Keyed by exact player name; getBalance reads a missing name as 0, and addBalance and
	 * removeBalance refuse names that are not present.
	 */
	private static HashMap<String, Integer> balance = new HashMap<String, Integer>(); //Player money balance.
	/**
	 * Shared by every player who opens /gshop; onInventoryClick recognises clicks in it by the
	 * view title string.
	 */
	private static Inventory globalshop = Bukkit.createInventory(null, 45, "Global Shop"); //Global Shop Inventory.
	/**
	 * Filled by loadConfig from the Allow section; handlers unbox these values, so the keys must
	 * be loaded before any sign or command is handled.
	 */
	private static HashMap<String, Boolean> allow = new HashMap<String, Boolean>(); //To allow or disallow Objects
	/**
	 * Row is the global shop slot; column 0 holds the buy price and column 1 the sell price, and 0
	 * disables that side.
	 */
	private static int[][] gshop = new int[64][2]; //Prices of the items in the global shop.
	private static String economy_symbol = "$"; //Economy Symbol.
	private int starting_amount = 5000; //Amount to start with
	/**
	 * Sign prices are parsed by cutting this many leading characters, so it must be recomputed
	 * whenever economy_symbol changes, as loadConfig does.
	 */
	private static int economy_symbol_length = economy_symbol.length(); //Economy Symbol Length
	/**
	 * Next slot addGlobalShop fills; loadConfig sets it one past the highest configured slot.
	 */
	private static int gslt = 0; //Just Counting the slot in the global shop.
	private boolean auto_update = true; //Auto update setting read from the config.
	/**
	 * Used both as the first delay and as the period of the repeating save task; 6000 ticks is
	 * five minutes.
	 */
	private int save_time = 6000; //Time in ticks between each save.(Note: 20 ticks = 1 second)
	private boolean announce_save = true; //If true, saves are announced in the log and to online operators.
	/**
	 * Set at the end of onEnable; the static global shop methods reach the config through it
	 * whenever their set flag is true.
	 */
	private static economymanager plugin; //Plugin used for the savings.
	/**
	 * Kept so the save and stopsave subcommands can cancel the running timer before replacing it.
	 */
	private BukkitTask task; //auto save task.
	
	
	// Runs on plugin enable
	public void onEnable()
	{
        // Registering this instance is what lets the @EventHandler methods below receive events.
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled default config only when no config file exists yet, so loadConfig has
        // values to read on a first run.
        saveDefaultConfig();
        loadConfig();
        // Every player the server knows gets an entry, so pay, owner checks and sign owners work
        // for offline players too; a player without a stored value gets starting_amount, which is
        // also put into the config.
        for(OfflinePlayer ply : Bukkit.getOfflinePlayers()) //Adds all Players to balance map from config.
        {
        	if(getConfig().contains("Balance." + ply.getName()))
        	{
        		balance.put(ply.getName(), getConfig().getInt("Balance." + ply.getName()));
        	}
        	else
        	{
        		getConfig().set("Balance." + ply.getName(), starting_amount);
        		balance.put(ply.getName(), starting_amount);
        	}
        	// Re-reads the config value, which after either branch above equals what the map
        	// already holds.
        	balance.put(ply.getName(), getConfig().getInt("Balance." + ply.getName()));
        }
        // The updater is constructed only when the auto_update key exists and is true.
        if(getConfig().contains("Config.auto_update") && getConfig().getBoolean("Config.auto_update"))
        {
        	new Updater(this, "economy-manager", this.getFile(), Updater.UpdateType.DEFAULT, true);
        }
        // The first run comes after save_time ticks and repeats every save_time ticks; the handle
        // is kept in task so the save and stopsave subcommands can cancel it.
        task = getServer().getScheduler().runTaskTimer(this, new Runnable() 
        {
			public void run() 
			{
				save();
			}
        }, save_time, save_time);
        // Assigned after loadConfig, which works because loadConfig calls editGlobalShop with set
        // false, the path that never touches plugin.
        plugin = this;
	 }

    public void onDisable()
    {
    	// Silences the announcement so the final save on shutdown writes balances without
    	// messaging the log or operators.
    	announce_save = false;
    	save();
    }
    
    
    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent evt) //Add the player when they login.
    {
    	// Only new names get starting_amount; players seeded in onEnable or seen earlier keep
    	// their balance.
    	if(!balance.containsKey(evt.getPlayer().getName()))
    	{
    		balance.put(evt.getPlayer().getName(), starting_amount);
    	}
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent evt) //Buy and sell items in global shop.
    {
    	// The shop is recognised by its view title, ignoring case, so any inventory with that
    	// title is handled as the shop.
    	if(evt.getView().getTitle().equalsIgnoreCase("Global Shop"))
    	{
    		// Denying every click in this view keeps players from taking or placing items in the
    		// shared inventory; purchases hand out new stacks below instead.
    		evt.setResult(Event.Result.DENY);
    		int slot = evt.getSlot();
    		Inventory inv = evt.getInventory();
    		ItemStack itm = evt.getCurrentItem();
    		Player ply = (Player) evt.getWhoClicked();
    		// getRawSlot counts the top inventory first, so any raw slot at or past its size lies
    		// in the player's inventory.
    		if(itm == null || evt.getRawSlot() >= inv.getSize()) //Also a click in the player's own inventory.
    		{
    			return;
    		}
    		try
    		{
	    		// Only slots filled through add or edit carry lore; a missing item or meta throws
	    		// here and the catch leaves the click as a no-op.
	    		if(!inv.getItem(slot).getItemMeta().hasLore())
	    		{
	    			return;
	    		}
    		}
    		catch(NullPointerException error)
    		{
    			return;
    		}
			// Left click buys and right click sells, and a price of 0 disables that side; for
			// example, a slot with buy 0 and sell 5 ignores left clicks.
			if(evt.isLeftClick() && gshop[slot][0] > 0)
			{
				if(hasBalance(ply.getName(), gshop[slot][0]))
				{
					// A fresh stack with the shop item's material, amount and data byte is given,
					// so the display lore is not handed out; payment is taken only after addAll
					// confirms the whole stack fit.
					if(!addAll(ply.getInventory(), new ItemStack(itm.getType(), itm.getAmount(), itm.getData().getData())))
					{
						ply.sendMessage(clr + "Your inventory is full.");
						return;
					}
					removeBalance(ply.getName(), gshop[slot][0]);
					ply.updateInventory();
					ply.sendMessage(clr + "You bought " + itm.getType() + " for " + economy_symbol + gshop[slot][0] + ".");
				}
				else
				{
					// The shortfall is price minus balance; for example, price 300 with balance
					// 120 reports 180 more.
					ply.sendMessage(clr + "You need " + economy_symbol + (gshop[slot][0]-getBalance(ply.getName())) + " more.");
				}
			}
			else if(evt.isRightClick() && gshop[slot][1] > 0)
			{
				// The player must hold at least the shop stack's amount; the money is credited
				// before the matching items are removed.
				if(ply.getInventory().containsAtLeast(new ItemStack(itm.getType(), itm.getAmount()), itm.getAmount()))
				{
					addBalance(ply.getName(), gshop[slot][1]);
					ply.getInventory().removeItem(new ItemStack(itm.getType(), itm.getAmount(), itm.getData().getData()));
					ply.updateInventory();
					ply.sendMessage(clr + "You Sold " + itm.getType() + " for " + economy_symbol + gshop[slot][1] + ".");
				}
				else
				{
					ply.sendMessage(clr + "You need more " + itm.getType() + ".");
				}
			}
    	}
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent evt) //Make it so only Owners or someone with high permissions can break economy signs.
    {
    	// Searches the broken block, its four horizontal neighbours and, because above is true,
    	// the same five positions one level up, so breaking a sign, the block it hangs on or the
    	// chest under it all find the sign.
    	Sign sgn = getSignLoc(evt.getBlock().getLocation(), true);
    	if(sgn != null)
    	{
    		Signs sgns = getSignType(sgn);
	    	if(!sgns.equals(Signs.NONE))
	    	{
	    		if(sgns.equals(Signs.BUY) || sgns.equals(Signs.SELL))
	    		{
	    			if(!sgn.getLine(3).equalsIgnoreCase(evt.getPlayer().getName()) && !evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to destroy this block.");
	    				evt.setCancelled(true);
	    			}
	    		}
	    		else
	    		{
	    			if(!evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to destroy this block.");
	    				evt.setCancelled(true);
	    			}
	    		}
	    	}
    	}
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent evt)
    {
    	// Only wall signs are handled, matching the WALL_SIGN checks in onPlayerInteract and
    	// getSignLoc.
    	if(evt.getBlock().getType() == Material.WALL_SIGN)
    	{
    		Signs sgns = getSignType(evt.getLines());
	    	if(sgns.equals(Signs.BUY) || sgns.equals(Signs.SELL))
	    	{
	    		// A non-operator always becomes the owner; an operator may name another owner, but
	    		// only one already in the balance map, otherwise the operator's own name is
	    		// written.
	    		if(!evt.getPlayer().isOp())
	    		{
	    			evt.setLine(3, evt.getPlayer().getName());
	    		}
	    		else
	    		{
	    			if(!balance.containsKey(evt.getLine(3)))
	    			{
	    				evt.setLine(3, evt.getPlayer().getName());
	    			}
	    		}
	    	}
	    	else if(sgns.equals(Signs.NONE))
	    	{
	    		// Text that starts like a sign keyword but failed to parse is broken off with a
	    		// message; for example, "buy x" fails because "x" is not an integer. First lines
	    		// too short for these substrings throw, and the catch ignores them.
	    		try
	    		{
		    		if(evt.getLine(0).substring(0, 3).equalsIgnoreCase("buy"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Buy Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).substring(0, 4).equalsIgnoreCase("sell"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Sell Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).equalsIgnoreCase("[enchant]"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Enchantment Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).equalsIgnoreCase("[xp]"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Experience Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).equalsIgnoreCase("[repair]"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Repair Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).equalsIgnoreCase("[buy]"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Infinite Buy Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
		    		else if(evt.getLine(0).equalsIgnoreCase("[sell]"))
		    		{
		    			evt.getPlayer().sendMessage(clr + "Incorrect format for a Infinite Sell Sign.");
		    			evt.getBlock().breakNaturally();
		    		}
	    		}
	    		catch(StringIndexOutOfBoundsException error)
	    		{
	    			
	    		}
	    		// Leaves before the success messages below, which only apply to recognised types.
	    		return;
	    	}
	    	// BUY and SELL signs need no permission; every other recognised kind requires an
	    	// operator, and the sign is broken otherwise.
	    	try
    		{
	    		
	    		if(evt.getLine(0).substring(0, 3).equalsIgnoreCase("buy"))
	    		{
	    			evt.getPlayer().sendMessage(clr + "Buy Sign created successfully.");
	    		}
	    		else if(evt.getLine(0).substring(0, 4).equalsIgnoreCase("sell"))
	    		{
	    			evt.getPlayer().sendMessage(clr + "Sell Sign created successfully.");
	    		}
	    		else if(evt.getLine(0).equalsIgnoreCase("[enchant]"))
	    		{
	    			if(evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "Enchantment Sign created successfully.");
	    			}
	    			else
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to create an enchantment sign.");
			    		evt.getBlock().breakNaturally();
	    			}
	    		}
	    		else if(evt.getLine(0).equalsIgnoreCase("[xp]"))
	    		{
	    			if(evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "Experience Sign created successfully.");
	    			}
	    			else
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to create an experience sign.");
			    		evt.getBlock().breakNaturally();
	    			}
	    		}
	    		else if(evt.getLine(0).equalsIgnoreCase("[repair]"))
	    		{
	    			if(evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "Repair Sign created successfully.");
	    			}
	    			else
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to create an repair sign.");
			    		evt.getBlock().breakNaturally();
	    			}
	    		}
	    		else if(evt.getLine(0).equalsIgnoreCase("[buy]"))
	    		{
	    			if(evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "Infinite Buy Sign created successfully.");
	    			}
	    			else
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to create an infinite buy sign.");
			    		evt.getBlock().breakNaturally();
	    			}
	    		}
	    		else if(evt.getLine(0).equalsIgnoreCase("[sell]"))
	    		{
	    			if(evt.getPlayer().isOp())
	    			{
	    				evt.getPlayer().sendMessage(clr + "Infinite Sell Sign created successfully.");
	    			}
	    			else
	    			{
	    				evt.getPlayer().sendMessage(clr + "You don't have permission to create an infinite sell sign.");
			    		evt.getBlock().breakNaturally();
	    			}
	    		}
    		}
    		catch(StringIndexOutOfBoundsException error)
    		{
    			
    		}
    	}
    }

    @EventHandler
	public void onPlayerInteract(PlayerInteractEvent evt)
	{
	    // Only right clicks on a block are handled; the block is either a wall sign to trade
	    // through or a chest guarded by a sign.
	    if(evt.getAction().equals(Action.RIGHT_CLICK_BLOCK))
	    {
	    	Player ply = evt.getPlayer();
	    	if(evt.getClickedBlock().getType() == Material.WALL_SIGN)
	    	{
		    	Sign sgn = (Sign)evt.getClickedBlock().getState();
		    	// Each sign kind also needs its Allow flag; a disabled kind falls through to the
		    	// next test and, matching none, does nothing.
		    	if(getSignType(sgn).equals(Signs.BUY) && allow.get("buy_signs"))
		    	{
		    		// The owner comparison ignores case; the chest directly below the sign holds
		    		// the stock.
		    		if(!sgn.getLine(3).equalsIgnoreCase(ply.getName()))
		    		{
		    			Chest chst = (Chest)evt.getClickedBlock().getLocation().subtract(0, 1, 0).getBlock().getState();
			    		int price = Integer.valueOf(sgn.getLine(2).substring(economy_symbol_length));
			    		if(hasBalance(ply.getName(), price))
			    		{
			    			ItemStack itm = getStack(sgn.getLine(1));
			    			itm.setAmount(Integer.valueOf(sgn.getLine(0).substring(4)));
			    			// The order matters: stock is checked first, the buyer receives all of
			    			// it or nothing, and only then does the chest lose it and money move,
			    			// so a full inventory costs nothing.
			    			if(chst.getInventory().containsAtLeast(itm, itm.getAmount()))
			    			{
			    				if(!addAll(ply.getInventory(), itm))
			    				{
			    					ply.sendMessage(clr + "Your inventory is full.");
			    					return;
			    				}
			    				chst.getInventory().removeItem(itm);
			    				// The owner is credited before the buyer is debited; the
			    				// hasBalance check above ensures that removeBalance succeeds.
			    				addBalance(sgn.getLine(3), price);
			    				removeBalance(ply.getName(), price);
			    				ply.updateInventory();
			    				ply.sendMessage(clr + "You bought " + itm.getType() + " for " + economy_symbol + price + ".");
			    			}
			    			else
			    			{
			    				ply.sendMessage(clr + "Out of stock.");
			    			}
			    		}
			    		else
			    		{
			    			ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more." );
			    		}
			    	}
		    		else
		    		{
		    			ply.sendMessage(clr + "You can't buy items from yourself.");
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.SELL) && allow.get("sell_signs"))
		    	{
		    		Chest chst = (Chest)evt.getClickedBlock().getLocation().subtract(0, 1, 0).getBlock().getState();
		    		int price = Integer.valueOf(sgn.getLine(2).substring(economy_symbol_length));
		    		// Here the owner pays, so the owner's balance is checked rather than the
		    		// clicker's.
		    		if(!sgn.getLine(3).equalsIgnoreCase(ply.getName()))
		    		{
			    		if(hasBalance(sgn.getLine(3), price))
			    		{
			    			ItemStack itm = getStack(sgn.getLine(1));
			    			// The amount follows "sell ", so "sell 8" gives 8.
			    			itm.setAmount(Integer.valueOf(sgn.getLine(0).substring(5)));
			    			if(ply.getInventory().containsAtLeast(itm, itm.getAmount()))
			    			{
			    				// Items go into the chest first; only when all of them fit are
			    				// they taken from the player and money moved.
			    				if(!addAll(chst.getInventory(), itm))
			    				{
			    					ply.sendMessage(clr + "The chest is full.");
			    					return;
			    				}
			    				ply.getInventory().removeItem(itm);
			    				ply.updateInventory();
			    				removeBalance(sgn.getLine(3), price);
			    				addBalance(ply.getName(), price);
			    				ply.sendMessage(clr + "You sold " + itm.getType() + " for " + economy_symbol + price + ".");
			    			}
			    			else
			    			{
			    				ply.sendMessage(clr + "You need more " + itm.getType() + ".");
			    			}
			    		}
			    		else
			    		{
			    			ply.sendMessage(clr + sgn.getLine(3) + " needs more money. ");
			    		}
		    		}
		    		else
		    		{
		    			ply.sendMessage(clr + "You can't sell items from yourself.");
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.INFINITE_BUY) && allow.get("infinite_buy_signs"))
		    	{
		    		int price = Integer.valueOf(sgn.getLine(3).substring(economy_symbol_length));
		    		if(hasBalance(ply.getName(), price))
		    		{
		    			ItemStack itm = getStack(sgn.getLine(2));
		    			itm.setAmount(Integer.valueOf(sgn.getLine(1)));
		    			if(!addAll(ply.getInventory(), itm))
		    			{
		    				ply.sendMessage(clr + "Your inventory is full.");
		    				return;
		    			}
		    			removeBalance(ply.getName(), price);
		    			ply.updateInventory();
		    			ply.sendMessage(clr + "You bought " + itm.getType() + " for " + economy_symbol + price + ".");
		    		}
		    		else
		    		{
		    			ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more." );
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.INFINITE_SELL) && allow.get("infinite_sell_signs"))
		    	{
		    		// Selling to an infinite sign pays the player new money; nothing is debited
		    		// from anyone.
		    		int price = Integer.valueOf(sgn.getLine(3).substring(economy_symbol_length));
	    			ItemStack itm = getStack(sgn.getLine(2));
	    			itm.setAmount(Integer.valueOf(sgn.getLine(1)));
	    			if(ply.getInventory().containsAtLeast(itm, itm.getAmount()))
	    			{
	    				addBalance(ply.getName(), price);
	    				ply.getInventory().removeItem(itm);
	    				ply.updateInventory();
	    				ply.sendMessage(clr + "You sold " + itm.getType() + " for " + economy_symbol + price + ".");
	    			}
	    			else
	    			{
	    				ply.sendMessage(clr + "You need more " + itm.getType() + ".");
	    			}
		    	}
		    	else if(getSignType(sgn).equals(Signs.ENCHANT) && allow.get("enchantment_signs"))
		    	{
		    		// NumberFormatException is a kind of IllegalArgumentException, so a bad level
		    		// or price also lands in the second catch, as does an enchantment Bukkit
		    		// refuses for the held item; no money is taken there, because the debit comes
		    		// after the enchant call.
		    		try
		    		{
		    			Enchantment ench = getEnchantment(sgn.getLine(1));
		    			int level = Integer.valueOf(sgn.getLine(2));
		    			int price = Integer.valueOf(sgn.getLine(3).substring(economy_symbol_length));
		    			if(hasBalance(ply.getName(), price))
		    			{
		    				if(ply.getItemInHand() != null)
		    				{
		    					if(ply.getItemInHand().getType() != Material.AIR)
		    					{
				    				// Without unsafe enchantments the level must not exceed the
				    				// enchantment's maximum; with them, any level is applied.
				    				if(!allow.get("unsafe_enchantments"))
				    				{
				    					if(ench.getMaxLevel() >= level)
				    					{
					    					ply.getItemInHand().addEnchantment(ench, level);
				    					}
				    				}
				    				else
				    				{
				    					ply.getItemInHand().addUnsafeEnchantment(ench, level);
				    				}
				    				ply.updateInventory();
			    					removeBalance(ply.getName(), price);
			    					ply.sendMessage(clr + "Enchantment Added.");
		    					}
		    					else
		    					{
		    						ply.sendMessage(clr + "There needs to be an item in your hand.");
		    					}
		    				}
		    				else
		    				{
		    					ply.sendMessage(clr + "There needs to be an item in your hand.");
		    				}
		    			}
		    			else
		    			{
		    				ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more.");
		    			}
		    		}
		    		catch(NullPointerException error)
		    		{
		    			ply.sendMessage(clr + "You can't apply this enchantment to this item.");
		    		}
		    		catch(IllegalArgumentException error)
		    		{
		    			ply.sendMessage(clr + "You can't apply this enchantment to this item.");
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.XP_BUY) && allow.get("xp_signs"))
		    	{
		    		int amt = Integer.valueOf(sgn.getLine(2));
		    		int price = Integer.valueOf(sgn.getLine(3).substring(economy_symbol_length));
		    		if(hasBalance(ply.getName(), price))
		    		{
		    			removeBalance(ply.getName(), price);
		    			ply.giveExp(amt);
		    			ply.sendMessage(clr + "You bought " + amt + " XP for " + economy_symbol + price);
		    		}
		    		else
		    		{
		    			ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more."); 
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.XP_SELL) && allow.get("xp_signs"))
		    	{
		    		int amt = Integer.valueOf(sgn.getLine(2));
		    		int price = Integer.valueOf(sgn.getLine(3).substring(economy_symbol_length));
		    		// Selling rebuilds the player's experience: 500 total minus 200 sold leaves
		    		// 300, so level and bar are zeroed, giveExp(300) rebuilds them and the total
		    		// is set to 300.
		    		if(ply.getTotalExperience() >= amt)
		    		{
		    			int result = ply.getTotalExperience() - amt;
		    			ply.setLevel(0);
		    			ply.setExp(0F);
		    			ply.giveExp(result);
		    			ply.setTotalExperience(result);
		    			addBalance(ply.getName(), price);
		    			ply.sendMessage(clr + "You sold " + amt + " XP for " + economy_symbol + price);
		    		}
		    		else
		    		{
		    			ply.sendMessage(clr + "You need " + (amt-ply.getTotalExperience()) + " more experience.");
		    		}
		    	}
		    	else if(getSignType(sgn).equals(Signs.REPAIR) && allow.get("repair_signs"))
		    	{
		    		String trgt = sgn.getLine(1);
		    		int price = Integer.valueOf(sgn.getLine(2).substring(economy_symbol_length));
		    		if(trgt.equalsIgnoreCase("hand"))
		    		{
		    			if(hasBalance(ply.getName(), price))
		    			{
		    				if(ply.getItemInHand() != null)
		    				{
		    					if(ply.getItemInHand().getType() != Material.AIR)
		    					{
			    					// The held item qualifies only through the numeric type-id
			    					// tests here and a nonzero maximum durability; setting
			    					// durability to 0 removes all wear.
			    					if((ply.getItemInHand().getTypeId() > 255 && ply.getItemInHand().getTypeId() < 359) && ply.getItemInHand().getTypeId() != 322 && ply.getItemInHand().getType().getMaxDurability() > 0)
				    				{
				    					removeBalance(ply.getName(), price);
				    					ply.getItemInHand().setDurability((short) 0);
				    					ply.updateInventory();
				    					ply.sendMessage(clr + "Hand repaired.");
				    				}
				    				else
				    				{
				    					ply.sendMessage(clr + "You need a weapond or armor piece for this to work.");
				    				}
		    					}
		    					else
		    					{
		    						ply.sendMessage(clr + "You need an item in your hand for this to work.");
		    					}
			    			}
			    			else
			    			{
			    				ply.sendMessage(clr + "You need an item in your hand for this to work.");
			    			}
		    			}
		    			else
		    			{
		    				ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more.");
		    			}
		    		}
		    		else if(trgt.equalsIgnoreCase("all"))
		    		{
		    			if(hasBalance(ply.getName(), price))
		    			{
		    				// The whole price is charged up front, whether or not any item is
		    				// damaged.
		    				removeBalance(ply.getName(), price);
		    				ItemStack[] conts = ply.getInventory().getContents();
		    				// Damaged stacks in the main contents that pass the same type-id range
		    				// test get durability 0; the four armour slots are handled separately
		    				// below.
		    				for(int i = 0; i < ply.getInventory().getSize(); i++)
		    				{
		    					if(conts[i] != null)
		    					{
			    					if((conts[i].getTypeId() > 255 && conts[i].getTypeId() < 359) && conts[i].getDurability() != 0 && conts[i].getType().getMaxDurability() > 0)
				    				{
				    					conts[i].setDurability((short) 0);
				    				}
		    					}
		    				}
		    				if(ply.getInventory().getHelmet() != null)
		    				{
		    					if(ply.getInventory().getHelmet().getType().getMaxDurability() > 0) //Not a head, whose data is its kind.
		    					{
		    						ply.getInventory().getHelmet().setDurability((short) 0);
		    					}
			    			}
		    				// Chestplate, leggings and boots only need to be non-air to be reset.
		    				if(ply.getInventory().getChestplate() != null)
		    				{
		    					if(ply.getInventory().getChestplate().getType() != Material.AIR)
		    					{
		    						ply.getInventory().getChestplate().setDurability((short) 0);
		    					}
			    			}
		    				if(ply.getInventory().getLeggings() != null)
		    				{
		    					if(ply.getInventory().getLeggings().getType() != Material.AIR)
		    					{
		    						ply.getInventory().getLeggings().setDurability((short) 0);
		    					}
			    			}
		    				if(ply.getInventory().getBoots() != null)
		    				{
		    					if(ply.getInventory().getBoots().getType() != Material.AIR)
		    					{
		    						ply.getInventory().getBoots().setDurability((short) 0);
		    					}
			    			}
		    				ply.updateInventory();
		    				ply.sendMessage(clr + "All Items repaired.");
		    			}
		    			else
		    			{
		    				ply.sendMessage(clr + "You need " + economy_symbol + (price-getBalance(ply.getName())) + " more.");
		    			}
		    		}
		    	}
	    	}
	    	else if(evt.getClickedBlock().getType() == Material.CHEST)
	    	{
	    		// Looks for a wall sign on the block above the chest and on its four horizontal
	    		// neighbours; above is false, so the search stays at that level.
	    		Sign sgn = getSignLoc(evt.getClickedBlock().getLocation().add(0, 1, 0), false);
	    		if(sgn != null)
	    		{
	    			if(getSignType(sgn) != null)
	    			{
			    		// Only owner-backed signs lock the chest; anyone other than the line-3
			    		// name or an operator is stopped from opening it.
			    		if(getSignType(sgn).equals(Signs.BUY) || getSignType(sgn).equals(Signs.SELL))
			    		{
			    			if(!ply.getName().equalsIgnoreCase(sgn.getLine(3)) && !ply.isOp())
			    			{
			    				ply.sendMessage(clr + "You don't have permission to open this chest.");
			    				evt.setCancelled(true);
			    			}
			    		}
	    			}
	    		}
	    	}
	    }
	}
	
    /**
     * Player senders reach every command, with permission checks; the console reaches economy and
     * gshop edit and remove without checks. Returning false makes Bukkit print the command's usage
     * text.
     */
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
   	{
	    if(sender instanceof Player)
	    {
	    	if(cmd.getName().equalsIgnoreCase("balance"))
		    {
		    	sender.sendMessage(clr + "Balance: " + economy_symbol + getBalance(sender.getName()));
		    	return true;
		    }
		    else if(cmd.getName().equalsIgnoreCase("pay"))
		    {
		    	// Needs exactly a target name and a positive integer, as in "/pay name 250"; the
		    	// target must already have a balance entry, otherwise the command falls through to
		    	// false.
		    	if(args.length == 2 && isInt(args[1]) && Integer.parseInt(args[1]) > 0)
		    	{
		    		int amt = Integer.parseInt(args[1]);
		    		if(hasBalance(sender.getName(), amt))
		    		{
			    		if(balance.containsKey(args[0]))
			    		{
			    			Player trgt = Bukkit.getPlayerExact(args[0]);
			    			// The credit happens before the debit; hasBalance above means the
			    			// debit cannot be refused.
			    			addBalance(args[0], amt);
			    			removeBalance(sender.getName(), amt);
			    			sender.sendMessage(clr + "You paid " + args[0] + " " + economy_symbol + amt + ".");
			    			if(trgt != null)
			    			{
			    				trgt.sendMessage(clr + sender.getName() + " paid you " + economy_symbol + amt + ".");
			    			}
			    			return true;
			    		}
		    		}
		    		else
		    		{
		    			sender.sendMessage(clr + "You need " + economy_symbol + (amt-getBalance(sender.getName())) + " more.");
		    		}
		    	}
		    }
		    else if(cmd.getName().equalsIgnoreCase("gshop") && allow.get("globalshop"))
		    {
		    	// With no arguments any player opens the shared shop; otherwise args[0] exists and
		    	// picks a subcommand.
		    	if(args.length == 0)
		    	{
		    		((Player)sender).openInventory(globalshop);
		    		return true;
		    	}
		    	else if(args[0].equalsIgnoreCase("add") && sender.hasPermission("economy.gshop.add"))
		    	{
		    		try
		    		{
			    		// Missing arguments throw ArrayIndexOutOfBoundsException, which the catch
			    		// below turns into the usage message.
			    		if(Material.getMaterial(args[1].toUpperCase()) != null && isInt(args[2]) && isInt(args[3]) && isInt(args[4]))
			    		{
			    			sender.sendMessage(clr + "Item added to the globalshop.");
			    			// addGlobalShop places the item in the next free slot, records it in
			    			// the config, and returns true, so Bukkit shows no usage.
			    			return addGlobalShop(new ItemStack(Material.getMaterial(args[1].toUpperCase()), Integer.parseInt(args[2])), Integer.parseInt(args[3]), Integer.parseInt(args[4]), true);
			    		}
			    		else
			    		{
			    			sender.sendMessage(clr + "Correct usage: /gshop add <material> <amount> <buy price> <sell price>");
			    			return true;
			    		}
		    		}
		    		catch(ArrayIndexOutOfBoundsException error)
		    		{
		    			sender.sendMessage(clr + "Correct usage: /gshop add <material> <amount> <buy price> <sell price>");
		    			return true;
		    		}
		    	}
		    	else if(args[0].equalsIgnoreCase("edit") && sender.hasPermission("economy.gshop.edit"))
		    	{
		    		try
		    		{
			    		if(isInt(args[1]) && Material.getMaterial(args[2].toUpperCase()) != null && isInt(args[3]) && isInt(args[4]) && isInt(args[5]))
			    		{
			    			sender.sendMessage(clr + "Item edited.");
			    			// Overwrites the numbered slot without moving gslt; the slot number
			    			// must lie within the shop and the price table.
			    			return editGlobalShop(Integer.valueOf(args[1]), new ItemStack(Material.getMaterial(args[2].toUpperCase()), Integer.parseInt(args[3])), Integer.parseInt(args[4]), Integer.parseInt(args[5]), true);
			    		}
			    		else
			    		{
			    			sender.sendMessage(clr + "Correct usage: /gshop edit <slot> <material> <amount> <buy price> <sell price>");
			    			return true;
			    		}
		    		}
		    		catch(ArrayIndexOutOfBoundsException error)
		    		{
		    			sender.sendMessage(clr + "Correct usage: /gshop edit <slot> <material> <amount> <buy price> <sell price>");
		    			return true;
		    		}
		    	}
		    	else if(args[0].equalsIgnoreCase("remove") && sender.hasPermission("economy.gshop.remove"))
		    	{
		    		try
		    		{
			    		if(isInt(args[1]))
			    		{
			    			sender.sendMessage(clr + "Item removed.");
			    			// Empties the slot and deletes its config entry, so clicks there find
			    			// nothing to trade.
			    			return removeGlobalShop(Integer.valueOf(args[1]), true);
			    		}
			    		else
			    		{
			    			sender.sendMessage(clr + "Correct usage: /gshop remove <slot>");
			    			return true;
			    		}
		    		}
		    		catch(ArrayIndexOutOfBoundsException error)
		    		{
		    			sender.sendMessage(clr + "Correct usage: /gshop remove <slot>");
		    			return true;
		    		}
		    	}
		    }
		    else if(cmd.getName().equalsIgnoreCase("economy"))
		    {
		    	if(args.length > 0)
		    	{
		    		if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("economy.economy.reload"))
		    		{
		    			// reloadConfig rereads the file, and loadConfig then rebuilds the shop,
		    			// settings and Allow flags from it.
		    			reloadConfig();
		    			loadConfig();
		    			sender.sendMessage(clr + "Economy Manager Config File reloaded.");
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("update") && sender.hasPermission("economy.economy.update"))
		    		{
		    			Updater updater = new Updater(this, "economy-manager", getFile(), Updater.UpdateType.DEFAULT, true);
		    			if(updater.getResult() == Updater.UpdateResult.NO_UPDATE)
		    			{
		    				sender.sendMessage(clr + "Your running the latest version of Economy Manager.");
		    			}
		    			else if(updater.getResult() == Updater.UpdateResult.SUCCESS)
		    			{
		    				sender.sendMessage(clr + "Update found and saved, Plugin will be installed on next loaded on next restart/reload");
		    			}
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("save") && sender.hasPermission("economy.economy.save"))
		    		{
		    			// Cancelling first keeps a single timer running; the new one uses the
		    			// current save_time, so an interval changed by reload takes effect here.
		    			task.cancel();
		    			task = getServer().getScheduler().runTaskTimer(this, new Runnable()
		    			{
							@Override
							public void run()
							{
								save();
							}
		    			}, save_time, save_time);
		    			sender.sendMessage(clr + "Now starting EconomyManager's auto save.");
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("stopsave") && sender.hasPermission("economy.economy.stopsave"))
		    		{
		    			// Stops the timer only; balances stay in memory until a later save or
		    			// shutdown.
		    			task.cancel();
		    			sender.sendMessage(clr + "Now stoping EconomyManager's auto save.");
		    			return true;
		    		}
		    	}
		    }
		    else if(cmd.getName().equalsIgnoreCase("gives") && sender.hasPermission("economy.economy.reload"))
		    {
		    	// Gives any integer amount, negatives included, to an online player found by exact
		    	// name.
		    	if(args.length == 2)
		    	{
		    		if(Bukkit.getPlayerExact(args[0]) != null && isInt(args[1]))
		    		{
		    			int amt = Integer.parseInt(args[1]);
		    			Player trgt = Bukkit.getPlayerExact(args[0]);
		    			addBalance(trgt.getName(), amt);
		    			sender.sendMessage(clr + "You gave " + trgt.getName() + " " + economy_symbol + amt + ".");
		    			return true;
		    		}
		    	}
		    }
	    }
	    else if(sender instanceof ConsoleCommandSender)
	    {
	    	// The console variants skip permission checks and report through the plugin log
	    	// instead of chat.
	    	if(cmd.getName().equalsIgnoreCase("economy"))
		    {
		    	if(args.length > 0)
		    	{
		    		if(args[0].equalsIgnoreCase("reload"))
		    		{
		    			reloadConfig();
		    			loadConfig();
		    			getLogger().info(clr + "Economy Manager Config File reloaded.");
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("update"))
		    		{
		    			Updater updater = new Updater(this, "economy-manager", getFile(), Updater.UpdateType.DEFAULT, true);
		    			if(updater.getResult() == Updater.UpdateResult.NO_UPDATE)
		    			{
		    				getLogger().info(clr + "Your running the latest version of Economy Manager.");
		    			}
		    			else if(updater.getResult() == Updater.UpdateResult.SUCCESS)
		    			{
		    				getLogger().info(clr + "Update found and saved, Plugin will be installed on next loaded on next restart/reload");
		    			}
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("save"))
		    		{
		    			task.cancel();
		    			task = getServer().getScheduler().runTaskTimer(this, new Runnable()
		    			{
							@Override
							public void run()
							{
								save();
							}
		    			}, save_time, save_time);
		    			getLogger().info(clr + "Now starting EconomyManager's auto save.");
		    			return true;
		    		}
		    		else if(args[0].equalsIgnoreCase("stopsave"))
		    		{
		    			task.cancel();
		    			getLogger().info(clr + "Now stoping EconomyManager's auto save.");
		    			return true;
		    		}
		    	}
		    }
		    else if(cmd.getName().equalsIgnoreCase("gshop") && args.length > 0)
		    {
		    	if(args[0].equalsIgnoreCase("edit"))
	    		{
		    		try
		    		{
			    		if(isInt(args[1]) && Material.getMaterial(args[2].toUpperCase()) != null && isInt(args[3]) && isInt(args[4]) && isInt(args[5]))
			    		{
			    			getLogger().info(clr + "Item edited.");
			    			return editGlobalShop(Integer.valueOf(args[1]), new ItemStack(Material.getMaterial(args[2].toUpperCase()), Integer.parseInt(args[3])), Integer.parseInt(args[4]), Integer.parseInt(args[5]), true);
			    		}
			    		else
			    		{
			    			getLogger().info(clr + "Correct usage: /gshop edit <slot> <material> <amount> <buy price> <sell price>");
			    			return true;
			    		}
		    		}
		    		catch(ArrayIndexOutOfBoundsException error)
		    		{
		    			getLogger().info(clr + "Correct usage: /gshop edit <slot> <material> <amount> <buy price> <sell price>");
		    			return true;
		    		}
	    		}
	    		else if(args[0].equalsIgnoreCase("remove"))
	    		{
		    		try
		    		{
			    		if(isInt(args[1]))
			    		{
			    			getLogger().info(clr + "Item removed.");
			    			return removeGlobalShop(Integer.valueOf(args[1]), true);
			    		}
			    		else
			    		{
			    			getLogger().info(clr + "Correct usage: /gshop remove <slot>");
			    			return true;
			    		}
		    		}
		    		catch(ArrayIndexOutOfBoundsException error)
		    		{
		    			getLogger().info(clr + "Correct usage: /gshop remove <slot>");
		    			return true;
		    		}
	    		}
		    }
	    }
    	return false;
    }
    
    private void save() //Save the economy data.
    {
    	if(announce_save)
    	{
    		getLogger().info(clr + "Saving Economy Manager's Information.");
    		// Operators come back as OfflinePlayer objects; only the online ones are Player
    		// instances that can receive the message.
    		for(OfflinePlayer ply : Bukkit.getOperators())
    		{
    			if(ply.isOnline())
    			{
    				((Player)ply).sendMessage(clr + "Saving Economy Manager's Information.");
    			}
    		}
    	}
    	// Every name in memory is written under Balance.<name>; saveConfig then writes the whole
    	// config to disk, including GlobalShop entries set by add, edit or remove.
    	for(String str : balance.keySet())
    	{
    		getConfig().set("Balance." + str, balance.get(str));
    	}
    	saveConfig();
    }
    
    private void loadConfig() //Load the Data from the Config File.
    {
    	// Clearing first lets a reload drop slots that were removed from the file.
    	globalshop.clear();
    	gslt = 0;
    	// Each key under GlobalShop is a slot number; an entry with an unknown material, or with a
    	// non-integer amount, buy or sell, is logged and skipped.
    	for(String str : getConfig().getConfigurationSection("GlobalShop").getKeys(false))
    	{
    		Material mtrl = Material.getMaterial(getConfig().getString("GlobalShop." + str + ".material"));
    		if(mtrl == null)
    		{
    			getLogger().info(clr + "Unknown Material for slot '" + str + "'.");
    			continue;
    		}
    		if(!isInt(getConfig().getString("GlobalShop." + str + ".amount")))
    		{
    			getLogger().info(clr + "Unknwon amount for slot " + str);
    			continue;
    		}
    		if(!isInt(getConfig().getString("GlobalShop." + str + ".buy")))
    		{
    			getLogger().info(clr + "Unknwon buy price for slot " + str);
    			continue;
    		}
    		if(!isInt(getConfig().getString("GlobalShop." + str + ".sell")))
    		{
    			getLogger().info(clr + "Unknwon sell price for slot " + str);
    			continue;
    		}
    		int amt = getConfig().getInt("GlobalShop." + str + ".amount");
    		int bprice = getConfig().getInt("GlobalShop." + str + ".buy");
    		int sprice = getConfig().getInt("GlobalShop." + str + ".sell");
    		ItemStack itm = new ItemStack(mtrl, amt);
    		editGlobalShop(Integer.valueOf(str), itm, bprice, sprice, false);
    		// For example, keys 0, 3 and 7 leave gslt at 8.
    		gslt = Math.max(gslt, Integer.valueOf(str) + 1); //Adds go after the last slot.
    	}
    	// Settings are read after the shop entries; the symbol length is refreshed alongside the
    	// symbol because sign parsing cuts exactly that many characters.
    	starting_amount = getConfig().getInt("Config.starting_amount");
    	auto_update = getConfig().getBoolean("Config.auto_update");
    	save_time = getConfig().getInt("Config.save_time");
    	economy_symbol = getConfig().getString("Config.economy_symbol");
    	economy_symbol_length = economy_symbol.length();
    	announce_save = getConfig().getBoolean("Config.announce_save");
    	// Every Allow key is put here, and the sign and command handlers unbox these values.
    	allow.put("buy_signs", getConfig().getBoolean("Allow.buy_signs"));
    	allow.put("sell_signs", getConfig().getBoolean("Allow.sell_signs"));
    	allow.put("infinite_buy_signs", getConfig().getBoolean("Allow.infinite_buy_signs"));
    	allow.put("infinite_sell_signs", getConfig().getBoolean("Allow.infinite_sell_signs"));
    	allow.put("enchantment_signs", getConfig().getBoolean("Allow.enchantment_signs"));
    	allow.put("xp_signs", getConfig().getBoolean("Allow.xp_signs"));
    	allow.put("repair_signs", getConfig().getBoolean("Allow.repair_signs"));
    	allow.put("globalshop", getConfig().getBoolean("Allow.globalshop"));
    	allow.put("unsafe_enchantments", getConfig().getBoolean("Allow.unsafe_enchantments"));
    }
    
    /**
     * Integer.parseInt rejects null, blanks, decimals and values outside the int range, and each
     * of these is reported as false.
     */
    private static boolean isInt(String s)
	{
	    try 
	    {
	    	Integer.parseInt(s);
	    } 
	    catch(NumberFormatException nfe)  
	    {
	        return false;
	    }
	    return true;
	}
    
    /**
     * Owner sign prices must be non-negative, so "0" passes and "-5" fails.
     */
    private static boolean isPrice(String s)
	{
	    return isInt(s) && Integer.parseInt(s) >= 0;
	}
    
    private static boolean addAll(Inventory inv, ItemStack itm) //Adds the whole stack, or none of it when it doesn't fit.
	{
    	// addItem returns leftovers keyed by argument index, so key 0 is this single stack's
    	// remainder; passing a clone leaves the caller's stack amount untouched.
    	ItemStack lft = inv.addItem(itm.clone()).get(0);
    	if(lft != null)
    	{
    		// Turns the leftover into the part that did fit and takes that back out; for example,
    		// 64 offered with 24 left over removes the 40 that were added.
    		lft.setAmount(itm.getAmount() - lft.getAmount());
    		inv.removeItem(lft);
    	}
    	return lft == null;
	}
    
    public static boolean addGlobalShop(ItemStack itm, int bprice, int sprice, boolean set) //Add item to globalshop.
	{
    	ItemMeta mt = itm.getItemMeta();
    	List<String> lst = new ArrayList<String>();
    	// The lore lists only positive prices, so a side priced 0 shows no line; onInventoryClick
    	// still requires lore before trading.
    	if(bprice > 0)
    	{
    		lst.add("Buy: " + economy_symbol + bprice);
    	}
    	if(sprice > 0)
    	{
    		lst.add("Sell: " + economy_symbol + sprice);
    	}
    	mt.setLore(lst);
    	itm.setItemMeta(mt);
    	// The item goes into slot gslt, and gslt advances at the end, so repeated adds fill
    	// consecutive slots.
    	globalshop.setItem(gslt, itm);
    	gshop[gslt][0] = bprice;
    	gshop[gslt][1] = sprice;
    	
    	if(set)
    	{
    		// With set true the entry is also recorded in the in-memory config under its slot; the
    		// file itself is written by save.
    		plugin.getConfig().set("GlobalShop." + gslt + ".material", itm.getType().toString());
	    	plugin.getConfig().set("GlobalShop." + gslt + ".amount", itm.getAmount());
	    	plugin.getConfig().set("GlobalShop." + gslt + ".buy", bprice);
	    	plugin.getConfig().set("GlobalShop." + gslt + ".sell", sprice);
    	}
    	gslt++;
    	return true;
	}
    
    public static boolean editGlobalShop(int slot, ItemStack itm, int bprice, int sprice, boolean set) //Different from addglobalshop because you can edit an item that's already there.
	{
    	ItemMeta mt = itm.getItemMeta();
    	List<String> lst = new ArrayList<String>();
    	if(bprice > 0)
    	{
    		lst.add("Buy: " + economy_symbol + bprice);
    	}
    	if(sprice > 0)
    	{
    		lst.add("Sell: " + economy_symbol + sprice);
    	}
    	mt.setLore(lst);
    	itm.setItemMeta(mt);
    	// Replaces whatever occupied the slot and leaves gslt unchanged.
    	globalshop.setItem(slot, itm);
    	gshop[slot][0] = bprice;
    	gshop[slot][1] = sprice;
    	
    	if(set)
    	{
    		plugin.getConfig().set("GlobalShop." + slot + ".material", itm.getType().toString());
	    	plugin.getConfig().set("GlobalShop." + slot + ".amount", itm.getAmount());
	    	plugin.getConfig().set("GlobalShop." + slot + ".buy", bprice);
	    	plugin.getConfig().set("GlobalShop." + slot + ".sell", sprice);
    	}
    	return true;
	}
	
	public static boolean removeGlobalShop(int slot, boolean set)
	{
		if(set)
		{
			// Setting the section to null deletes the slot's material, amount and prices from the
			// config.
			plugin.getConfig().set("GlobalShop." + slot, null);
		}
		globalshop.setItem(slot, null);
		// Zeroed prices make both click branches in onInventoryClick skip this slot.
		gshop[slot][0] = 0;
		gshop[slot][1] = 0;
		return true;
	}
	
    public static int getBalance(String PlayerName) 
	{
    	// Unknown names read as 0.
    	if(balance.containsKey(PlayerName))
    	{
	    	return balance.get(PlayerName);
    	}
    	return 0;
	}
	
	public static boolean addBalance(String PlayerName, int Amount) 
	{
		// Only known names are credited, and the return is false otherwise; the amount is added as
		// given, so a negative amount lowers the balance.
		if(balance.containsKey(PlayerName))
		{
			balance.put(PlayerName, balance.get(PlayerName) + Amount);
			return true;
		}
		return false;
	}
	
	public static boolean removeBalance(String PlayerName, int Amount)
	{
		// Refuses to go below zero; a balance of 100 minus 150 returns false and stays at 100.
		if(balance.containsKey(PlayerName) && (balance.get(PlayerName) - Amount) >= 0)
		{
			balance.put(PlayerName, balance.get(PlayerName) - Amount);
			return true;
		}
		return false;
	}
	
	public static boolean hasBalance(String PlayerName, int Amount)
	{
		if(balance.containsKey(PlayerName))
		{
			// True when the balance covers the amount exactly or more; 100 against 100 passes.
			if((balance.get(PlayerName) - Amount) >= 0)
			{
				return true;
			}
			return false;
		}
		return false;
	}
    
    @SuppressWarnings("deprecation")
	public static Signs getSignType(Sign sgn)
    {
    	// Any line too short for the substrings below throws, and the catch turns the sign into
    	// NONE.
    	try
		{
    		// The first three characters must be "buy", and the amount starts at index 4, so one
    		// separator character is skipped, as in "buy 16".
    		if(sgn.getLine(0).substring(0, 3).equalsIgnoreCase("buy"))
    		{
    			// Also requires the price prefix to equal economy_symbol, the owner name to be in
    			// the balance map and a chest directly below the sign.
    			if(isInt(sgn.getLine(0).substring(4)) && getStack(sgn.getLine(1)) != null && isPrice(sgn.getLine(2).substring(economy_symbol_length)) && sgn.getLine(2).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol) && balance.containsKey(sgn.getLine(3)) && sgn.getLocation().subtract(0, 1, 0).getBlock().getType().equals(Material.CHEST))
    			{
    				return Signs.BUY;
    			}
    		}
    		else if(sgn.getLine(0).substring(0, 4).equalsIgnoreCase("sell"))
    		{
    			// "sell" is four letters, so the amount starts at index 5, as in "sell 8".
    			if(isInt(sgn.getLine(0).substring(5)) && getStack(sgn.getLine(1)) != null && isPrice(sgn.getLine(2).substring(economy_symbol_length)) && sgn.getLine(2).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol) && balance.containsKey(sgn.getLine(3)) && sgn.getLocation().subtract(0, 1, 0).getBlock().getType().equals(Material.CHEST))
    			{
    				return Signs.SELL;
    			}
    		}
    		else if(sgn.getLine(0).equalsIgnoreCase("[buy]"))
    		{
    			// Infinite signs accept any integer price, negatives included, because isInt is
    			// used here rather than isPrice.
    			if(isInt(sgn.getLine(1)) && getStack(sgn.getLine(2)) != null && isInt(sgn.getLine(3).substring(economy_symbol_length)) && sgn.getLine(3).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.INFINITE_BUY;
    			}
    		}
    		else if(sgn.getLine(0).equalsIgnoreCase("[sell]"))
    		{
    			if(isInt(sgn.getLine(1)) && getStack(sgn.getLine(2)) != null && isInt(sgn.getLine(3).substring(economy_symbol_length)) && sgn.getLine(3).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.INFINITE_SELL;
    			}
    		}
    		else if(sgn.getLine(0).equalsIgnoreCase("[enchant]"))
    		{
    			if(getEnchantment(sgn.getLine(1)) != null && isInt(sgn.getLine(2)) && isInt(sgn.getLine(3).substring(economy_symbol_length)) && sgn.getLine(3).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				// Without unsafe enchantments the level must not exceed the enchantment's
    				// maximum; for example, a level above getMaxLevel yields NONE.
    				if(allow.get("unsafe_enchantments"))
    				{
    					return Signs.ENCHANT;
    				}
    				else
    				{
    					if(getEnchantment(sgn.getLine(1)).getMaxLevel() >= Integer.valueOf(sgn.getLine(2)))
    					{
    						return Signs.ENCHANT;
    					}
    				}
    			}
    		}
    		else if(sgn.getLine(0).equalsIgnoreCase("[xp]"))
    		{
    			if(sgn.getLine(1).equalsIgnoreCase("buy"))
    			{
    				if(isInt(sgn.getLine(2)) && isInt(sgn.getLine(3).substring(economy_symbol_length)) && sgn.getLine(3).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.XP_BUY;
    				}
    			}
    			else if(sgn.getLine(1).equalsIgnoreCase("sell"))
    			{
    				if(isInt(sgn.getLine(2)) && isInt(sgn.getLine(3).substring(economy_symbol_length)) && sgn.getLine(3).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.XP_SELL;
    				}
    			}
    		}
    		else if(sgn.getLine(0).equalsIgnoreCase("[repair]"))
    		{
    			// Only "hand" or "all" are accepted as targets, ignoring case.
    			if(sgn.getLine(1).equalsIgnoreCase("hand") || sgn.getLine(1).equalsIgnoreCase("all"))
    			{	
    				if(isInt(sgn.getLine(2).substring(economy_symbol_length)) && sgn.getLine(2).substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.REPAIR;
    				}
    			}
    		}
		}
    	catch(ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException error)
    	{
    		
    	}
		return Signs.NONE;
    }
    
    /**
     * Applies the same rules to the text of a sign being written, without the owner-name and chest
     * checks.
     */
    private static Signs getSignType(String[] lns)
    {
    	try
		{
    		if(lns[0].substring(0, 3).equalsIgnoreCase("buy"))
    		{
    			if(isInt(lns[0].substring(4)) && getStack(lns[1]) != null && isPrice(lns[2].substring(economy_symbol_length)) && lns[2].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.BUY;
    			}
    		}
    		else if(lns[0].substring(0, 4).equalsIgnoreCase("sell"))
    		{
    			if(isInt(lns[0].substring(5)) && getStack(lns[1]) != null && isPrice(lns[2].substring(economy_symbol_length)) && lns[2].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.SELL;
    			}
    		}
    		else if(lns[0].equalsIgnoreCase("[buy]"))
    		{
    			if(isInt(lns[1]) && getStack(lns[2]) != null && isInt(lns[3].substring(economy_symbol_length)) && lns[3].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.INFINITE_BUY;
    			}
    		}
    		else if(lns[0].equalsIgnoreCase("[sell]"))
    		{
    			if(isInt(lns[1]) && getStack(lns[2]) != null && isInt(lns[3].substring(economy_symbol_length)) && lns[3].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				return Signs.INFINITE_SELL;
    			}
    		}
    		else if(lns[0].equalsIgnoreCase("[enchant]"))
    		{
    			if(getEnchantment(lns[1]) != null && isInt(lns[2]) && isInt(lns[3].substring(economy_symbol_length)) && lns[3].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    			{
    				if(allow.get("unsafe_enchantments"))
    				{
    					return Signs.ENCHANT;
    				}
    				else
    				{
    					if(getEnchantment(lns[1]).getMaxLevel() >= Integer.valueOf(lns[2]))
    					{
    						return Signs.ENCHANT;
    					}
    				}
    			}
    		}
    		else if(lns[0].equalsIgnoreCase("[xp]"))
    		{
    			if(lns[1].equalsIgnoreCase("buy"))
    			{
    				if(isInt(lns[2]) && isInt(lns[3].substring(economy_symbol_length)) && lns[3].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.XP_BUY;
    				}
    			}
    			else if(lns[1].equalsIgnoreCase("sell"))
    			{
    				if(isInt(lns[2]) && isInt(lns[3].substring(economy_symbol_length)) && lns[3].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.XP_SELL;
    				}
    			}
    		}
    		else if(lns[0].equalsIgnoreCase("[repair]"))
    		{
    			if(lns[1].equalsIgnoreCase("hand") || lns[1].equalsIgnoreCase("all"))
    			{	
    				if(isInt(lns[2].substring(economy_symbol_length)) && lns[2].substring(0, economy_symbol_length).equalsIgnoreCase(economy_symbol))
    				{
    					return Signs.REPAIR;
    				}
    			}
    		}
		}
    	catch(ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException error)
    	{
    		
    	}
		return Signs.NONE;
    }
    
    /**
     * Returns a one-item stack for "id:data" text, or otherwise for an alias, a numeric id or a
     * material name, tried in that order; unmatched text yields null, which getSignType treats as
     * invalid.
     */
    public static ItemStack getStack(String str)
    {
    	ItemStack itm = null;
    	// For example, "5:2" builds material id 5 with data value 2; both sides of the colon must
    	// parse as integers.
    	if(str.contains(":"))
    	{
    		if(isInt(str.substring(0, str.indexOf(":"))))
    		{
    			if(isInt(str.substring(str.indexOf(":")+1)))
    			{
    				itm = new ItemStack(Material.getMaterial(Integer.valueOf(str.substring(0, str.indexOf(":")))), 1, Short.valueOf(str.substring(str.indexOf(":")+1)));
    			}
    		}
    	}
    	else
    	{
    		// Aliases are matched upper-cased, so "iron" and "IRON" both give IRON_INGOT.
    		switch(str.toUpperCase())
    		{
    			case "GOLD":
    				itm = new ItemStack(Material.GOLD_INGOT, 1);
    				break;
    				
    			case "IRON":
    				itm = new ItemStack(Material.IRON_INGOT, 1);
    				break;
    				
    			case "BLACK WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)15);
    				break;
    				
    			case "BLUE WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)11);
    				break;
    				
    			case "BROWN WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)12);
    				break;
    				
    			case "CYAN WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)9);
    				break;
    				
    			case "GRAY WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)7);
    				break;
    				
    			case "GREEN WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)13);
    				break;
    				
    			case "LIGHT BLUE WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)3);
    				break;
    				
    			case "LIGHT GRAY WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)8);
    				break;
    				
    			case "LIME WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)5);
    				break;
    				
    			case "MAGENTA WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)2);
    				break;
    				
    			case "ORANGE WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)1);
    				break;
    				
    			case "PINK WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)6);
    				break;
    				
    			case "PURPLE WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)10);
    				break;
    				
    			case "RED WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)14);
    				break;
    				
    			case "YELLOW WOOL":
    				itm = new ItemStack(Material.getMaterial(35), 1, (short)4);
    				break;
    				
    			case "CRACKED BRICK":
    				itm = new ItemStack(Material.getMaterial(98), 1, (short)2);
    				break;
    				
    			case "MOSSY BRICK":
    				itm = new ItemStack(Material.getMaterial(98), 1, (short)1);
    				break;
    				
    			case "CHISELED BRICK":
    				itm = new ItemStack(Material.getMaterial(98), 1, (short)3);
    				break;
    				
    			case "COBBLESTONE EGG":
    				itm = new ItemStack(Material.getMaterial(97), 1, (short)1);
    				break;
    				
    			default:
    				break;
    		}
    		// Falls back to a numeric id, then to a Material constant name such as "STONE".
    		if(itm == null)
    		{
    			if(isInt(str))
    			{
	    			if(Material.getMaterial(Integer.valueOf(str)) != null)
		    		{
		    			itm = new ItemStack(Material.getMaterial(Integer.valueOf(str)));
		    		}
    			}
    			else
    			{
    				
    				if(Material.getMaterial(str.toUpperCase()) != null)
		    		{
		    			itm = new ItemStack(Material.getMaterial(str.toUpperCase()));
		    		}
    			}
    		}
    	}
    	return itm;
    }
    
    public static Enchantment getEnchantment(String str)
    {
    	// Upper-casing makes both the aliases and the getByName lookup ignore case.
    	str = str.toUpperCase();
    	Enchantment result = null;
    	switch(str)
    	{
	    	case "FORTUNE":
	    		result = Enchantment.LOOT_BONUS_BLOCKS;
	    		break;
	    		
	    	case "LOOTING":
	    		result = Enchantment.LOOT_BONUS_MOBS;
	    		break;
	    		
	    	case "FIRE ASPECT":
	    		result = Enchantment.FIRE_ASPECT;
	    		break;
	    	
	    	case "UNBREAKING":
	    		result = Enchantment.DURABILITY;
	    		break;
	    		
	    	default:
	    		break;
    	}
    	// Names outside the aliases go to Enchantment.getByName, which returns null for an unknown
    	// name.
    	if(result == null)
    	{
    		result = Enchantment.getByName(str);
    	}
    	return result;
    }
    
    /**
     * Moves loc itself as it searches: it checks loc, then z+1, z-1, x+1 and x-1, and when above
     * is true the same five positions one block up, returning the first wall sign found or null.
     */
    private static Sign getSignLoc(Location loc, boolean above)
	{
    	if(loc.getBlock().getType() == Material.WALL_SIGN)
		{
			return (Sign)loc.getBlock().getState();
		}
		else
		{
			if(loc.add(0, 0, 1).getBlock().getType() == Material.WALL_SIGN)
			{
				return (Sign)loc.getBlock().getState();
			}
			else
			{
				// Two steps back from z+1 lands on z-1.
				if(loc.subtract(0, 0, 1).subtract(0, 0, 1).getBlock().getType() == Material.WALL_SIGN)
				{
					return (Sign)loc.getBlock().getState();
				}
				else
				{
					// Returns to the original z and steps to x+1.
					if(loc.add(0, 0, 1).add(1, 0, 0).getBlock().getType() == Material.WALL_SIGN)
					{
						return (Sign)loc.getBlock().getState();
					}
					else
					{
						// Two steps back from x+1 lands on x-1.
						if(loc.subtract(1, 0, 0).subtract(1, 0, 0).getBlock().getType() == Material.WALL_SIGN)
						{
							return (Sign)loc.getBlock().getState();
						}
						else if(above)
						{
							// From x-1 this returns to the original x and z, one block higher.
							loc.add(1, 1, 0);
							if(loc.getBlock().getType() == Material.WALL_SIGN)
							{
								return (Sign)loc.getBlock().getState();
							}
							else
							{
								if(loc.add(0, 0, 1).getBlock().getType() == Material.WALL_SIGN)
								{
									return (Sign)loc.getBlock().getState();
								}
								else
								{
									if(loc.subtract(0, 0, 1).subtract(0, 0, 1).getBlock().getType() == Material.WALL_SIGN)
									{
										return (Sign)loc.getBlock().getState();
									}
									else
									{
										if(loc.add(0, 0, 1).add(1, 0, 0).getBlock().getType() == Material.WALL_SIGN)
										{
											return (Sign)loc.getBlock().getState();
										}
										else
										{
											if(loc.subtract(1, 0, 0).subtract(1, 0, 0).getBlock().getType() == Material.WALL_SIGN)
											{
												return (Sign)loc.getBlock().getState();
											}
											else
											{
												return null;
											}
										}
									}
								}
							}
						}
						else
						{
							return null;
						}
					}
				}
			}
		}
	}
}
