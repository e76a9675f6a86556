/*
 * Keeps a registry that maps a calculation type string to a MultiCalculationInitializer, and uses
 * it to pick a resolver for each data contract. The registry is filled while the object is
 * constructed. The subclass's loader supplies entries first, then anything the subclass registers
 * in onConfiguration, and every entry is checked for a null initializer, an empty type and a
 * duplicate type. calc asks the subclass for the contract's type, looks up the initializer and
 * gets a resolver from it. It then builds the context with the caller's builder and passes the
 * calculation result and context to the resolver.
 */
package org.brivobex.multicalc.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.BizException;
import org.brivobex.core.contract.DataContract;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.multicalc.MultiCalculationContext;
import org.brivobex.multicalc.MultiCalculationInitializer;
import org.brivobex.multicalc.MultiCalculationResolver;
import org.brivobex.multicalc.MultiCalculationResult;
import org.brivobex.utils.StringUtils;

/**
 * 抽象多方计算工厂类
 * <p>将{@link org.brivobex.multicalc.MultiCalculation}的配置工作放到这里
 */
public abstract class AbstractMultiCalculationFactory implements MultiCalculationFactory {

    /**
     * This initializer runs before the constructor body and before any subclass field is assigned,
     * so getLoader must not depend on subclass instance state.
     */
    private final Map<String, MultiCalculationInitializer> container = initContainer(getLoader());

    /**
     * 无参构造函数
     * <p>这里会调用onConfiguration(MultiCalculationConfiguration)方法
     */
    public AbstractMultiCalculationFactory() {
        // Entries registered here go into the same map after the loader's entries, so a type the
        // loader already supplied raises the duplicate exception. A null initializer passed here
        // throws, while nulls in the loader array are skipped.
        this.onConfiguration(initializer -> registerInitializer(initializer, container));
    }

    /**
     * 获取MultiCalculation的加载器
     * <p>这里会通过该加载器的加载方法，来注册MultiCalculationInitializer
     * @return MultiCalculation的加载器实例
     */
    protected abstract MultiCalculationLoader getLoader();

    /**
     * 注册MultiCalculation实例化器
     * @param initializer MultiCalculation实例化器
     * @param container 多方计算实例化器容器
     */
    private void registerInitializer(MultiCalculationInitializer initializer, Map<String, MultiCalculationInitializer> container) {
        if (Objects.isNull(initializer)) {
            throw new MultiCalculationInitializerNotFoundException(null);
        }
        String type = initializer.supportedType();
        if (StringUtils.isNullOrEmpty(type)) {
            throw new MultiCalculationTypeNotFoundException(null);
        }
        // put stores the new initializer and returns the one it replaced. A non-null result means
        // the type was already registered, for example when two initializers both report the same
        // type.
        if (Objects.nonNull(container.put(type, initializer))) {
            throw new MultiCalculationTypeDuplicateException(type);
        }
    }

    /**
     * MultliCalculation配置接口
     * <p>子类可通过配置接口扩展MultliCalculation实例化器
     * @param configuration MultliCalculation配置接口
     */
    protected void onConfiguration(MultiCalculationConfiguration configuration) {}

    private Map<String, MultiCalculationInitializer> initContainer(MultiCalculationLoader loader) {
        Map<String, MultiCalculationInitializer> container = new HashMap<>(4);
        // A null loader or a null array gives an empty registry, and null elements in the array
        // are filtered out rather than rejected.
        if (Objects.isNull(loader)) {
            return container;
        }
        MultiCalculationInitializer[] multiCalculationInitializers = loader.load();
        if (Objects.isNull(multiCalculationInitializers)) {
            return container;
        }
        Arrays.stream(multiCalculationInitializers)
                .filter(Objects::nonNull)
                .forEach(initializer -> registerInitializer(initializer, container));
        return container;
    }

    /**
     * 多方计算具体实现
     * @see MultiCalculationFactory#calc(CalcResult, DataContract, MultiCalculationContextBuilder)
     */
    @Override
    public final MultiCalculationResult calc(CalcResult calculationResult, DataContract contract, MultiCalculationContextBuilder contextBuilder) {
        // The resolver is looked up before the context is built, so an empty or unknown type fails
        // without calling contextBuilder.
        MultiCalculationResolver calculationResolver = this.getCalculationResolver(contract);
        MultiCalculationContext calculationContext = contextBuilder.build(calculationResult, contract);
        return calculationResolver.resolve(calculationResult, calculationContext);
    }

    /**
     * 获取多方计算处理对象实例
     * @param contract 数据契约（出参、入参、凭证）
     * @return 多方计算处理对象实例
     * @throws MultiCalculationTypeNotFoundException 未找到多方计算初始方式
     * @throws MultiCalculationTypeUnsupportedException 未支持的多方计算初始方式
     * @throws MultiCalculationInstantiationException 无法实例化多方计算处理对象
     */
    private MultiCalculationResolver getCalculationResolver(DataContract contract) {
        String type = this.getCalculationType(contract);
        if (StringUtils.isNullOrEmpty(type)) {
            throw new MultiCalculationTypeNotFoundException(null);
        }
        MultiCalculationInitializer initializer = container.get(type);
        if (Objects.isNull(initializer)) {
            throw new MultiCalculationTypeUnsupportedException(type);
        }
        try {
            return initializer.newInstance();
        } catch (Exception cause) {
            // A BizException thrown by the initializer passes through with its own status. Any
            // other exception is wrapped with status code 1005.
            if (cause instanceof BizException) {
                throw (BizException) cause;
            }
            throw new MultiCalculationInstantiationException(cause);
        }
    }

    /**
     * 获取多方计算初始方式
     * @param contract 数据契约（包含出参、入参、凭证）
     * @return 多方计算初始方式
     */
    protected abstract String getCalculationType(DataContract contract);
}
