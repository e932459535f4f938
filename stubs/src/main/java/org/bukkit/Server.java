//Stand-in of Bukkit's Server, and the console host of stubs/: it loads the jars of plugins/, keeps the players and
//the one world, and plays the server's and the players' part from the lines of standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.jar.JarFile;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private File dir; //Server folder, with plugins/ and players.txt.
	private ConsoleCommandSender console;
	private PluginManager pm = new PluginManager();
	private BukkitScheduler sch = new BukkitScheduler();
	private Map<String, OfflinePlayer> players = new LinkedHashMap<String, OfflinePlayer>(); //Everyone who ever joined, online ones as Players.
	private Map<String, Block> world = new HashMap<String, Block>();
	private List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	
	public Server(File dir, PrintStream out)
	{
		this.dir = dir;
		console = new ConsoleCommandSender(out);
		Bukkit.setServer(this);
	}
	
	public static void main(String[] args) throws IOException
	{
		new Server(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}
	
	public void run(BufferedReader in) throws IOException //Starts, reads the console to its end or stop, and stops.
	{
		File known = new File(dir, "players.txt");
		for(String ln : known.exists() ? Files.readAllLines(known.toPath()) : new ArrayList<String>())
		{
			String name = ln.split(" ")[0];
			players.put(name, new OfflinePlayer(name, ln.endsWith(" op")));
		}
		load();
		for(String ln = in.readLine(); ln != null && !ln.equals("stop"); ln = in.readLine())
		{
			try
			{
				console(ln.trim());
			}
			catch(RuntimeException error)
			{
				console.sendMessage("Error: " + error);
			}
		}
		synchronized(this)
		{
			for(JavaPlugin plg : plugins)
			{
				plg.onDisable();
			}
			sch.cancelAllTasks();
		}
	}
	
	/**
	 * All jars share one class loader here, unlike Bukkit, which gives each plugin its own.
	 */
	private synchronized void load() throws IOException //Installs plugins/update/, then loads every jar of plugins/ with one class loader.
	{
		File[] upd = getUpdateFolderFile().listFiles();
		for(File jar : upd == null ? new File[0] : upd)
		{
			Files.move(jar.toPath(), new File(dir, "plugins/" + jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File[] jars = new File(dir, "plugins").listFiles((fldr, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		URL[] urls = new URL[jars.length];
		for(int i = 0; i < jars.length; i++)
		{
			urls[i] = jars[i].toURI().toURL();
		}
		ClassLoader ldr = new URLClassLoader(urls, getClass().getClassLoader())
		{
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException //The jars first, so each start has its own classes.
			{
				synchronized(getClassLoadingLock(name))
				{
					try
					{
						Class<?> cls = findLoadedClass(name);
						return cls != null ? cls : findClass(name);
					}
					catch(ClassNotFoundException error)
					{
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		for(File jar : jars)
		{
			try(JarFile jfl = new JarFile(jar))
			{
				PluginDescriptionFile desc = new PluginDescriptionFile(new Yaml().load(jfl.getInputStream(jfl.getEntry("plugin.yml"))));
				JavaPlugin plg = (JavaPlugin) ldr.loadClass(desc.getMain()).getDeclaredConstructor().newInstance();
				plg.init(this, jar, desc);
				plugins.add(plg);
				plg.getLogger().info("Enabling " + desc.getName() + " v" + desc.getVersion());
				plg.onEnable();
			}
			catch(Exception | LinkageError error)
			{
				console.sendMessage("Could not load " + jar.getName() + ": " + error);
			}
		}
	}
	
	private synchronized void console(String ln) throws IOException //One line of the console, while the server's tasks wait.
	{
		String[] w = ln.split(" ");
		Player ply = w.length > 1 ? getPlayerExact(w[1]) : null;
		if(w[0].startsWith("/"))
		{
			command(console, w, 0);
		}
		else if(w.length > 1 && w[1].startsWith("/"))
		{
			command(Objects.requireNonNull(getPlayerExact(w[0]), w[0] + " is not online"), w, 1);
		}
		else if(w[0].equals("join"))
		{
			ply = new Player(w[1], players.containsKey(w[1]) && players.get(w[1]).isOp());
			players.put(w[1], ply);
			savePlayers();
			pm.callEvent(new PlayerLoginEvent(ply));
		}
		else if(w[0].equals("op"))
		{
			players.get(w[1]).setOp(true);
			savePlayers();
		}
		else if(w[0].equals("give"))
		{
			ply.getInventory().addItem(item(w[2], w[3]));
		}
		else if(w[0].equals("wear")) //Into the armour slot that the material's name ends with.
		{
			ply.getInventory().getArmorContents()[Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(w[2].toUpperCase().replaceAll("^.*_|:.*$", ""))] = item(w[2], "1");
		}
		else if(w[0].equals("xp"))
		{
			ply.giveExp(Integer.parseInt(w[2]));
		}
		else if(w[0].equals("set"))
		{
			block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
		}
		else if(w[0].equals("fill"))
		{
			((Chest) block(w, 1).getState()).getInventory().addItem(item(w[4], w[5]));
		}
		else if(w[0].equals("sign")) //The lines are kept if the block is still a sign after the event.
		{
			Block blk = block(w, 2);
			blk.setType(Material.WALL_SIGN);
			String[] lns = Arrays.copyOf((ln.split(" ", 6)[5] + "|||").split("\\|", -1), 4);
			pm.callEvent(new SignChangeEvent(blk, ply, lns));
			if(blk.getType() == Material.WALL_SIGN)
			{
				for(int i = 0; i < 4; i++)
				{
					((Sign) blk.getState()).setLine(i, lns[i]);
				}
			}
		}
		else if(w[0].equals("click")) //An uncancelled click on a chest opens it.
		{
			Block blk = block(w, 2);
			PlayerInteractEvent evt = new PlayerInteractEvent(ply, Action.RIGHT_CLICK_BLOCK, blk);
			pm.callEvent(evt);
			if(!evt.isCancelled() && blk.getType() == Material.CHEST)
			{
				ply.openInventory(((Chest) blk.getState()).getInventory());
			}
		}
		else if(w[0].equals("break"))
		{
			BlockBreakEvent evt = new BlockBreakEvent(block(w, 2), ply);
			pm.callEvent(evt);
			if(!evt.isCancelled())
			{
				evt.getBlock().breakNaturally();
			}
		}
		else if(w[0].equals("slot"))
		{
			pm.callEvent(new InventoryClickEvent(ply, Integer.parseInt(w[2]), w[3].equals("left")));
		}
		else if(w[0].equals("look"))
		{
			console.sendMessage(w.length == 2 ? String.valueOf(ply) : block(w, 1).toString());
		}
		else
		{
			console.sendMessage("Unknown line: " + ln);
		}
	}
	
	private void command(CommandSender sender, String[] w, int at) //w[at] is /command, the words after it its arguments.
	{
		String label = w[at].substring(1);
		for(JavaPlugin plg : plugins)
		{
			Map<String, Map<String, Object>> cmds = plg.getDescription().getCommands();
			if(cmds != null && cmds.containsKey(label))
			{
				Command cmd = new Command(label, String.valueOf(cmds.get(label).get("usage")));
				try
				{
					if(!plg.onCommand(sender, cmd, label, Arrays.copyOfRange(w, at + 1, w.length)))
					{
						// The usage is sent exactly as written, or as "null" when a command has
						// none; Bukkit replaces <command> with the label and sends nothing for an
						// empty usage.
						sender.sendMessage(cmd.getUsage());
					}
				}
				catch(RuntimeException error)
				{
					plg.getLogger().severe("Unhandled exception executing command '" + label + "': " + error);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}
	
	private void savePlayers() throws IOException
	{
		List<String> lns = new ArrayList<String>();
		for(OfflinePlayer ply : players.values())
		{
			lns.add(ply.getName() + (ply.isOp() ? " op" : ""));
		}
		Files.write(new File(dir, "players.txt").toPath(), lns);
	}
	
	private static ItemStack item(String spec, String amt) //MATERIAL[:DURABILITY]
	{
		String[] prt = spec.toUpperCase().split(":");
		return new ItemStack(Material.valueOf(prt[0]), Integer.parseInt(amt), Short.parseShort(prt.length > 1 ? prt[1] : "0"));
	}
	
	private Block block(String[] w, int at)
	{
		return getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
	}
	
	public Block getBlockAt(int x, int y, int z) //The one world's block; AIR where nothing was set.
	{
		return world.computeIfAbsent(x + " " + y + " " + z, key -> new Block(x, y, z));
	}
	
	public OfflinePlayer[] getOfflinePlayers()
	{
		return players.values().toArray(new OfflinePlayer[0]);
	}
	
	/**
	 * The name is looked up exactly as given, unlike Bukkit, which matches the name ignoring case.
	 */
	public Player getPlayerExact(String name)
	{
		return players.get(name) instanceof Player ? (Player) players.get(name) : null;
	}
	
	public Set<OfflinePlayer> getOperators()
	{
		Set<OfflinePlayer> ops = new LinkedHashSet<OfflinePlayer>();
		for(OfflinePlayer ply : players.values())
		{
			if(ply.isOp())
			{
				ops.add(ply);
			}
		}
		return ops;
	}
	
	public ConsoleCommandSender getConsoleSender()
	{
		return console;
	}
	
	public PluginManager getPluginManager()
	{
		return pm;
	}
	
	public BukkitScheduler getScheduler()
	{
		return sch;
	}
	
	/**
	 * Always plugins/update here, where Bukkit takes the folder's name from a setting in
	 * bukkit.yml.
	 */
	public File getUpdateFolderFile()
	{
		return new File(dir, "plugins/update");
	}
}
