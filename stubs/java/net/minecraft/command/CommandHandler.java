// Stand-in for Minecraft 1.12.2's CommandHandler: only what this mod uses.
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.TextComponentTranslation;

/** Registered commands by name and alias; runs "/name args..." for a sender. */
public abstract class CommandHandler implements ICommandManager {
    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    protected abstract net.minecraft.server.MinecraftServer func_184879_a();

    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            if (!commands.containsKey(alias)) commands.put(alias, command);
        }
        return command;
    }

    @Override
    public Map<String, ICommand> func_71555_a() { return commands; }

    /** Runs the command; returns 1 when it ran, 0 otherwise (the sender is told why). */
    @Override
    public int func_71556_a(ICommandSender sender, String raw) {
        raw = raw.trim();
        if (raw.startsWith("/")) raw = raw.substring(1);
        String[] parts = raw.split(" ");
        String name = parts[0];
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        ICommand cmd = commands.get(name);
        if (cmd == null) {
            sender.func_145747_a(new TextComponentTranslation("commands.generic.notFound"));
            return 0;
        }
        if (!cmd.func_184882_a(func_184879_a(), sender)) {
            sender.func_145747_a(new TextComponentTranslation("commands.generic.permission"));
            return 0;
        }
        // Unlike the game, selectors are not expanded, WrongUsageException is not wrapped in the
        // commands.generic.usage message, and exceptions other than CommandException are not
        // caught.
        try {
            cmd.func_184881_a(func_184879_a(), sender, args);
            return 1;
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
            return 0;
        }
    }
}
