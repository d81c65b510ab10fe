// Stand-in for Minecraft's RenderPipeline, written for this project: a name only.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
