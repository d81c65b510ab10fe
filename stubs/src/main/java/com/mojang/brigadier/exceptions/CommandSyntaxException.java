// Stand-in for Brigadier's CommandSyntaxException, written for this project: a command that did not parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
