// Stand-in for the Xiaomi push SDK: LoggerInterface, the sink an app gives the SDK for its log
// output.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

    void log(String content, Throwable t);

    void log(String content);
}
