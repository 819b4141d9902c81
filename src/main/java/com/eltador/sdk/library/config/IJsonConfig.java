package com.eltador.sdk.library.config;

/**
 * 解析 Json 并提供对内部各对象的读取与修改。
 *
 */
public interface IJsonConfig {

    /**
     * 从文件中加载 Json 字符串并保存该字符串的 对象表示形式
     *
     * @param path 需要进行解析的配置文件的 绝对路径
     */
    boolean loadObject(String path);

    /**
     * 将该 Json 对象的内容回写到加载文件中。
     *
     * @return 操作是否成功
     */
    boolean commit();

    /**
     * 释放保存的Json数据。
     *
     * @return 操作是否成功
     */
    boolean drop();

    /**
     * @param key         键。
     * @param path2obj 该值对应的对象所在的路径
     * @param <T>         要保存的值的类型。
     *
     */
    <T> boolean put(String key, T value, Object... path2obj);

    /**
     * @param key         要读取的值对应的键。
     * @param path2obj 键值所在对象在 Json 串中的相对路径。
     * @param <T>         该方法会尝试将读取出来的值用 <T>的类型表示,并返回;
     * @return 根据 数据类型 返回对应的值。
     * <p/>
     * {@param  dftValue}不能为 null,其类型即为要返回的类型
     */
    <T> T get(String key, T dftValue, Object... path2obj);

}
