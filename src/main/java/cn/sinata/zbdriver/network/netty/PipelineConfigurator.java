/*
 * Builds the pipeline for each new push connection: inbound bytes are split into lines before
 * later stages see them, while outbound ByteBufs pass through untouched because no encoder is
 * added.
 */
package cn.sinata.zbdriver.network.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LineBasedFrameDecoder;

/**
 * The push connection's pipeline. The service's messages are one a line: each line that comes in
 * is handed on as one ByteBuf without its line end; what goes out is written as CoreService gives it.
 */
public class PipelineConfigurator implements io.reactivex.netty.pipeline.PipelineConfigurator<ByteBuf, ByteBuf> {

    /**
     * Longest line the decoder accepts, 65,536 bytes; a longer line without a line end is
     * discarded by LineBasedFrameDecoder and reported as an error rather than buffered without
     * bound.
     */
    private static final int MAX_LINE_LENGTH = 64 * 1024;

    @Override
    public void configureNewPipeline(ChannelPipeline pipeline) {
        pipeline.addLast(new LineBasedFrameDecoder(MAX_LINE_LENGTH));
    }
}
