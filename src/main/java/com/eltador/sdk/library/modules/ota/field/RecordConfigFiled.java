package com.eltador.sdk.library.modules.ota.field;

public interface RecordConfigFiled {

    /**
     * 当前ota文件的版本号
     */
    String VERSION = "version";


    /**
     * 当前Json中所有配置所在根路径字段属性
     */
    String RECORD_UNIT_INFO = "record_infos";

    // ======================== packages record_filed set =======================

    /**
     * 配置示例文件根路径
     */
    String EXAMPLE_RECORD_INFO = "example_record_infos";

    /**
     * 配置内数据类型，以此为依据判断数字/文字方式
     */
    String ITEM_TYPE = "item_type";

    /**
     * 配置内数据类型，以此为依据判断Struct/Array
     */
    String CONFIG_TYPE = "config_type";

    /**
     * 目标值类型, 客户端/服务端 约定一致的转换方式
     */
    String VALUE_TYPE = "value_type";

    /**
     * 目标属性标识
     */
    String SYNC_KEY = "sync_key";

    /**
     * 反射规则
     */
    String REFLECT_ID = "reflect_id";

    /**
     * int 类型的value值
     */
    int VALUE_TYPE_INT = 0x00;

    /**
     * float 类型的value值
     */
    int VALUE_TYPE_FLOAT = 0x01;

    /**
     * long 类型的value值
     */
    int VALUE_TYPE_LONG = 0x02;

    /**
     * string 类型的value值
     */
    int VALUE_TYPE_STRING = 0x03;


    /**
     * {@link #CONFIG_TYPE}可用字段
     */
    int CONFIG_TYPE_JSON_OBJECT = 0x00;

    /**
     * {@link #CONFIG_TYPE}可用字段
     */
    int CONFIG_TYPE_JSON_ARRAY = 0x01;
}
