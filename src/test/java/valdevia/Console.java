/*
 * Base class of the tests: each test gets a new temporary server folder holding a plugin jar built
 * from target/classes, and run() starts the host of stubs/ there once, feeding it console lines
 * and returning everything it printed. Helpers build further jars and read or edit the plugin's
 * config.yml between runs or during one, so files on disk carry over from one run() to the next
 * within a test.
 */
package valdevia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

//Runs the console host of stubs/ in a new server folder, with the plugin jar made from target/classes, as a server runs it.
public abstract class Console
{
	/**
	 * The green colour code at the start of the plugin's messages; assertions put it right after
	 * the sender's "[name] " tag.
	 */
	protected static final String G = "\u00a7a"; //ChatColor.GREEN
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	protected File dir; //Server folder.
	
	@Before
	public void install() throws IOException
	{
		dir = tmp.getRoot();
		new File(dir, "plugins").mkdirs();
		plugin(new File(dir, "plugins/EconomyManager.jar"), "1.0");
		// System properties outlive a test in the same JVM, so the updater address set by the
		// update test must not reach the next test.
		System.clearProperty("updater.url");
	}
	
	protected static void plugin(File file, String version) throws IOException //The plugin's jar, under that version.
	{
		List<String> names = new ArrayList<String>(List.of("config.yml"));
		for(String name : new File("target/classes/valdevia").list())
		{
			names.add("valdevia/" + name);
		}
		// target/classes must be built first. The version is set by replacing the quoted '1.0' in
		// plugin.yml, so any other spelling there leaves the version unchanged.
		jar(file, Files.readString(Path.of("target/classes/plugin.yml")).replace("'1.0'", "'" + version + "'"), "target/classes", names);
	}
	
	protected void caller() throws IOException //Installs other.Caller, a second plugin.
	{
		jar(new File(dir, "plugins/Caller.jar"), "name: Caller\nmain: other.Caller\nversion: 1\ncommands:\n  calls:\n    usage: /calls <method> <arguments>\n", "target/test-classes", List.of("other/Caller.class"));
	}
	
	protected static void jar(File file, String yml, String root, List<String> names) throws IOException
	{
		try(JarOutputStream out = new JarOutputStream(new FileOutputStream(file)))
		{
			out.putNextEntry(new JarEntry("plugin.yml"));
			out.write(yml.getBytes("UTF-8"));
			for(String name : names)
			{
				out.putNextEntry(new JarEntry(name));
				out.write(Files.readAllBytes(Path.of(root, name)));
			}
		}
	}
	
	protected String run(String... lns) throws IOException //One start: the console lines, then stop. "wait MS" waits; "config OLD => NEW" edits config.yml.
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Iterator<String> itr = Arrays.asList(lns).iterator();
		new Server(dir, new PrintStream(out, true, "UTF-8")).run(new BufferedReader(Reader.nullReader())
		{
			public String readLine() throws IOException
			{
				String ln = itr.hasNext() ? itr.next() : null;
				if(ln != null && ln.startsWith("wait "))
				{
					try
					{
						// The sleep happens between console lines, outside the host's synchronized
						// console step, so the host's scheduled tasks such as the auto-save can
						// run meanwhile; the wait line itself never reaches the host.
						Thread.sleep(Long.parseLong(ln.substring(5)));
					}
					catch(InterruptedException error)
					{
					}
					return readLine();
				}
				if(ln != null && ln.startsWith("config "))
				{
					// For "config save_time: 6000 => save_time: 4" the old text is "save_time:
					// 6000" and the new one "save_time: 4"; the plugin sees the edit only when it
					// reads the file again.
					config(ln.substring(7).split(" => ")[0], ln.split(" => ")[1]);
					return readLine();
				}
				return ln;
			}
		});
		return out.toString("UTF-8");
	}
	
	protected void config(String old, String now) throws IOException //Edits config.yml, the default one when there is none yet.
	{
		Path cfg = dir.toPath().resolve("plugins/EconomyManager/config.yml");
		if(!Files.exists(cfg))
		{
			Files.createDirectories(cfg.getParent());
			Files.copy(Path.of("target/classes/config.yml"), cfg);
		}
		// Every occurrence is replaced, and text that is not found leaves the file as it was, with
		// no error.
		Files.writeString(cfg, Files.readString(cfg).replace(old, now));
	}
	
	protected String config() throws IOException
	{
		return Files.readString(dir.toPath().resolve("plugins/EconomyManager/config.yml"));
	}
}
