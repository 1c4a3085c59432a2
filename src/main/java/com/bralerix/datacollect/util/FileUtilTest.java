/*
 * Starts THR__SIZE (16) threads at once; each builds one line of 40 × 1024 "+" characters,
 * prefixed with its thread name and ended by "@\n", then appends that same line to "test1" through
 * FileUtil.appendMethodA and to "test2" through FileUtil.appendMethodB.
 */
package com.bralerix.datacollect.util;

public class FileUtilTest
{
    /**
     * @Fields THR__SIZE : 测试线程并发数
     */
    private static final int THR__SIZE = 16;
    
    public static void main(String[] args)
    {
        for (int i = 0; i < THR__SIZE; i++)
        {
            Thread writeThread = new Thread()
            {
                public void run()
                {
                    String temp = "";
                    for (int j = 0; j < 40 * 1024; j++)
                    {
                        temp += "+";
                    }
                    // The thread-name prefix and the "@" terminator mark where each record starts
                    // and ends, so mixed writes can be spotted in the output.
                    temp = Thread.currentThread().getName() + temp + "@\n";
                    FileUtil.appendMethodA("test1", temp);
                    FileUtil.appendMethodB("test2", temp);
                }
            };
            writeThread.start();
        }
    }
}
