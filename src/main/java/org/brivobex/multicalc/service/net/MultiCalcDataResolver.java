package org.brivobex.multicalc.service.net;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 *	                    数据协议消息解析器
 * 
 * 
 *
 */
public abstract class MultiCalcDataResolver {
	private static final Map<String, MultiCalcDataResolver> resolvers;

	static {
		// Resolvers are keyed by protocol name, and Collectors.toMap throws on a duplicate name.
		// The map order decides which resolver tries a message first.
		MultiCalcDataResolver[] arr = { new MultiCalcDataSwapResolver(), new MultiCalcDataBroadcastResolver() };
		resolvers = Arrays.stream(arr)
				.collect(Collectors.toMap(MultiCalcDataResolver::getProtocolName, r -> r));
	}

	private final Map<String, Map<String, Function<MultiCalcDataContext, Object>>> acceptFeatures = new ConcurrentHashMap<>();

	MultiCalcDataResolver() {
	}

	/**
	 * 解析数据协议
	 * 
	 * @param dataContent 数据报文
	 * @return
	 */
	public static MultiCalcDataReply resolveData(String dataContent) {
		Optional<MultiCalcDataReply> opt = resolvers.values().stream() // 获取解析器
				.map(r -> r.tryResolveData(dataContent)) // 尝试解析数据
				.filter(Objects::nonNull).findFirst(); // 排除空的结果，选出第一个
		if (opt.isPresent())
			return opt.get();

		// This is thrown when no resolver both matches the format and supports the protocol in the
		// message.
		throw new MultiCalcDataUnsupportedException(dataContent);
	}

	/**
	 * 获取解析器
	 * 
	 * @param protocol 协议
	 * @return
	 */
	static MultiCalcDataResolver getResolver(MultiCalcDataProtocol protocol) {
		Objects.requireNonNull(protocol, "data protocol is required .");
		Optional<MultiCalcDataResolver> opt = resolvers.values().stream() // 获取解析器
				.filter(r -> protocol.getName().equals(r.getProtocolName())).findFirst(); // 筛选符合协议的解析器
		if (opt.isPresent())
			return opt.get();

		throw new MultiCalcDataProtocolUnsupportedException(protocol);
	}

	/**
	 * 尝试解析数据
	 * 
	 * @param dataContent 数据报文
	 * @return
	 */
	private MultiCalcDataReply tryResolveData(String dataContent) {
		MultiCalcDataVerification v = getDataVerification(dataContent); // 数据验证
		if (v.isValid()) { // 有效数据
			MultiCalcDataContext ctx = resolveContext(v); // 转换为数据协议上下文
			if (Objects.nonNull(ctx))
				return resolveDataContext(ctx); // 解析数据协议上下文
		}
		return null;
	}

	/**
	 * 解析数据协议上下文
	 * 
	 * @param context 数据协议上下文
	 * @return
	 */
	MultiCalcDataReply resolveDataContext(MultiCalcDataContext context) {
		// With no features registered for the network, the reply carries the raw parsed data.
		Function<MultiCalcDataContext, Object>[] arr = getAcceptFeatures(context); // 获取支持协议的接受功能
		// Only the first registered feature is applied, and the map decides which one comes first.
		// Its result is returned even when it is null.
		Object d = 0 == arr.length ? context.getData() // 如果没有接受功能，则返回原数据
				: arr[0].apply(context); // 返回第一个结果
		return new AcceptedFeatureReply(context, d);
	}

	/**
	 * 已接受功能报文回响
	 * 
	 *
	 */
	private final class AcceptedFeatureReply implements MultiCalcDataReply {
		private final MultiCalcDataContext context;
		private final Object data;

		AcceptedFeatureReply(MultiCalcDataContext context, Object data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public MultiCalcDataToken getToken() {
			// 返回码牌
			return this.context.getTokenObj();
		}

		@Override
		public Object getData() {
			return this.data;
		}

		@Override
		public Object getData(int timeoutMilliSeconds) {
			return getData();
		}

	}

	/**
	 * 获取支持协议的接受功能
	 * 
	 * @param context 多数端协议上下文
	 * @return
	 */
	private Function<MultiCalcDataContext, Object>[] getAcceptFeatures(MultiCalcDataContext context) {
		Map<String, Function<MultiCalcDataContext, Object>> fs = this.acceptFeatures.get(context.getNetwork());
		if (Objects.isNull(fs))
			return new Function[0];

		// ConcurrentHashMap never holds null values, so this filter never removes anything.
		return fs.values().stream().filter(Objects::nonNull).toArray(Function[]::new);
	}

	/**
	 * 获取数据协议验证器
	 * 
	 * @param dataContent 数据报文
	 * @return
	 */
	abstract MultiCalcDataVerification getDataVerification(String dataContent);

	/**
	 * 转换为数据协议上下文
	 * 
	 * @param verificationContext 多数端验证器
	 * @return
	 */
	abstract MultiCalcDataContext resolveContext(MultiCalcDataVerification verificationContext);

	/**
	 * 注册已接受功能
	 * 
	 * @param netId  网络ID
	 * @param id     唯一标识
	 * @param accept 已接受功能
	 */
	final void registerAcceptFeature(String netId, String id,
			Function<MultiCalcDataContext, Object> accept) {
		// Done inside compute, so a concurrent registration or last unregistration on the same
		// netId loses no map. The same id replaces the feature registered before it.
		this.acceptFeatures.compute(netId, (k, fs) -> {
			fs = Objects.isNull(fs) ? new ConcurrentHashMap<>() : fs;
			fs.put(id, accept);
			return fs;
		});
	}

	/**
	 * 解注册已接受功能
	 * 
	 * @param netId 网络ID
	 * @param id    唯一标识
	 */
	final void unregisterAcceptFeature(String netId, String id) {
		// The inner map is dropped once it is empty, so getAcceptFeatures falls back to the raw
		// data.
		this.acceptFeatures.computeIfPresent(netId, (k, fs) -> {
			fs.remove(id);
			return 0 == fs.size() ? null : fs;
		});
	}

	/**
	 * 构建数据协议
	 * 
	 * @param data     真实数据对象
	 * @param endpoint 终端
	 * @return
	 */
	public abstract String wrapData(Object data, MultiCalcNetworkEndpoint endpoint);

	/**
	 * 支持的协议
	 * 
	 * @return
	 */
	public abstract MultiCalcDataProtocol supportProtocol();

	/**
	 * 解析器协议名
	 * 
	 * @return
	 */
	private String getProtocolName() {
		return supportProtocol().getName();
	}

}
