package app.model.loader

import coil.request.Options as n_2

/**
 * 将数据模型转换为 [V] 类型数据的接口
 * @param T 数据模型类型
 * @param V 从数据模型转换得到的数据类型
 */
interface ModelLoader<T: Any?, V> {

    /**
     * 将数据模型转换为 [V]
     * @param data 数据模型
     * @param options 加载选项
     * @return 转换结果
     */
    fun convert(data: T, options: n_2): V

}
