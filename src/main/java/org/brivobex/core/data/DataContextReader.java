/*
 * Reads one output per input and yields the next input; a null input ends the iteration.
 */
package org.brivobex.core.data;

public interface DataContextReader<In, Out> {
    Out read(In in);

    // 获取下一迭代数据
    In next(In in);
}
