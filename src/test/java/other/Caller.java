/*
 * A second plugin used by the tests: it turns /calls METHOD ARGUMENTS into a call of one of
 * economymanager's public static methods, then sends the sender the method, its arguments and the
 * result, so a test can read what another plugin would get back.
 */
package other;

import java.util.Arrays;

import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

import valdevia.economymanager;

//Another plugin, which calls the economy's public static methods: /calls METHOD ARGUMENTS.
public class Caller extends JavaPlugin
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Everything after the method word, joined by spaces, so "/calls stack red wool" passes
		// "red wool"; add, remove and has read args[1] and args[2] on their own instead.
		String arg = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
		Object res;
		switch(args[0])
		{
			case "get":
				res = economymanager.getBalance(arg);
				break;
				
			case "add":
				res = economymanager.addBalance(args[1], Integer.parseInt(args[2]));
				break;
				
			case "remove":
				res = economymanager.removeBalance(args[1], Integer.parseInt(args[2]));
				break;
				
			case "has":
				res = economymanager.hasBalance(args[1], Integer.parseInt(args[2]));
				break;
				
			case "stack":
				res = economymanager.getStack(arg);
				break;
				
			case "enchantment":
				res = economymanager.getEnchantment(arg);
				break;
				
			case "sign":
				res = economymanager.getSignType((Sign) getServer().getBlockAt(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])).getState());
				break;
				
			default:
				return false;
		}
		sender.sendMessage(args[0] + " " + arg + ": " + res);
		return true;
	}
}
