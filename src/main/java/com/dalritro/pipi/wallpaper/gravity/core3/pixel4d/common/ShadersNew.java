/*
 * Holds six text resources that are decoded once, when the class is initialized, and kept in
 * static fields. Judging by the names they form vertex and fragment pairs for a simple pass, a
 * video pass and a 4D pass. The getters hand out the stored strings unchanged. Because the fields
 * are static, every instance, including INSTANCE, returns the same values. Nothing here compiles
 * or checks the text.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.CipherStrings;

@Keep
public final class ShadersNew {
    /**
     * The getters are instance methods but read only static fields, so callers normally reach them
     * through this shared instance.
     */
    public static ShadersNew INSTANCE = new ShadersNew();
    private static String SimpleVertexShader;
    private static String SimpleFragmentShader;
    private static String mVertexShaderVid;
    private static String mFragmentShaderVid;
    private static String VertexShader4D;
    private static String FragmentShader4D;

    static {
        // The static block runs once on first use of the class; an exception thrown by decodeText
        // here would surface as ExceptionInInitializerError and leave the class unusable.
        SimpleVertexShader = CipherStrings.decodeText("QlhYUVlLWRVVVkIFF0N0YmV1VkJDXk4CPlRMQ0RYVUNNURVOUlUFF1dpW0ZRQ19eWQ0zVUFMRV9TQkJcFENdVAQRVmJcTEFNRVNyWFlLUA4yQVdDTl9XUxVOUlUDF0BtUU1MQkRUdFlWRlEDPUBeXlIZWVRRWR4YF00zFBVfW2lhWEVQQFxXWRYMF0N0YmV1VkJDXk4ZHhVZZ1lCXkJQW1sDPRYRQWJcTEFNRVNyWFlLUBUFF1dlUk5NQUdddFleRVICPkgy");
        SimpleFragmentShader = CipherStrings.decodeText("R0RUVF9KXVpWF15YUF5JFFNUWFdFDDxPVUdBXlhWF0BcVwcYQWJUT0JMRlB7WFlDUw0zQVtRUVlDWhZKVVhIW1NDBXIZR2FdT0JERVMCPkNXXlIRWldQWh0RF007FxZeWGp+RVdWdFlVW0cYChZFUk5NQUddBXIZRGJcTEFNRVMdF0BtUU1MQkRUdFlWRlERDDxYUR5eWGp+RVdWdFlVW0cWVhYMChYJGgURTFJYRFVYRlEDSjxMPQ==");
        // Uses the same encoded literal as SimpleVertexShader, so both fields are decoded from
        // identical input.
        mVertexShaderVid = CipherStrings.decodeText("QlhYUVlLWRVVVkIFF0N0YmV1VkJDXk4CPlRMQ0RYVUNNURVOUlUFF1dpW0ZRQ19eWQ0zVUFMRV9TQkJcFENdVAQRVmJcTEFNRVNyWFlLUA4yQVdDTl9XUxVOUlUDF0BtUU1MQkRUdFlWRlEDPUBeXlIZWVRRWR4YF00zFBVfW2lhWEVQQFxXWRYMF0N0YmV1VkJDXk4ZHhVZZ1lCXkJQW1sDPRYRQWJcTEFNRVNyWFlLUBUFF1dlUk5NQUdddFleRVICPkgy");
        mFragmentShaderVid = CipherStrings.decodeText("FFNJQ1NXR1xXWRZ2e2l2cWZncnF9aF9UVVJdaFNJQ1NLWlRUFwwRRVNIQVxKUjxBRVNaXUZRWFgRX19eXEUYUVpeVkICPkNZRU9YWVEZQlBbBRZHY1NBQEBKUnVeWERdDz9NWV9XWERUFEZZWkZdUkR8TEFdRVhQW3l8ZxVLY1NJQ0NLUQ4yQVlYUxZUVVxWHx8RTDwZFFJUaHBDVlF6W1lXRRYMF0JcTEFNRVMDcx5KYFBAQ0NDUhoZQmFdT0JERVN6W1pKUx8KPUsz");
        VertexShader4D = CipherStrings.decodeText("QlhYUVlLWRVVVkIFF0N0YmV1VkJDXk4CPlRMQ0RYVUNNURVOUlUFF1dpW0ZRQ19eWQ0zVUFMRV9TQkJcFENdVAQRVmJcTEFNRVNyWFlLUA4yQVdDTl9XUxVOUlUDF0BtUU1MQkRUdFlWRlEDPUBQRU9QWlIYQVNSBRZUc0xKWA07QVlQUBVVVl9fHx8ZTz8YF1FdaGZWR1xMXllfFwsZQXhuZ3tQQ0RQTBUSF1dhWEVQQFxXWQ07FxZPYFBAQ0NDUnVWW0dcFwsRVmJcTEFNRVNyWFlLUA4ySjw=");
        FragmentShader4D = CipherStrings.decodeText("R0RUVF9KXVpWF15YUF5JFFNUWFdFDDxPVUdBXlhWF0BcVwcYQWJUT0JMRlB7WFlDUw0zQVtRUVlDWhZKVVhIW1NDBXIZR2FdT0JERVMCPkBWXlBeRVsZR1RVR1pURQR9FFNsUk5FQkRcDz9NWV9XWERUFENdVAQRWnFARloDPUBeXlIZWVRRWR4YF00zFBVOUlUFF1tYRHZXW1lDFwsZQFBAQ0NDUgR9HFNsUk5FQkRcGBVOY1NJQ0NLUXZXWERVHg0zFBVOUlUDF1JQR0VUVlVUWlNXQBUFF0BUVAQRWXJBRVkRHRYRHFhZR3VeW1lLGlIYGhYBGQMQFB8YBRgBHh8ZDz8YF1FdaHBLVVJ7WFpeRRYEFEFdT0JERVMLcB1LY1NJQ0NLURkYQWJUT0JMRlB7WFlDUx1dXUZIW1dSUltcWkERDDxYUR5eWGp+RVdWdFlVW0cWVhYMChYJGgURTFJYRFVYRlEDSjxMPQ==");
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }

    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }
}
