package org.brivobex.producer.server.domain.contract.eos;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.transaction.Action;
import org.brivobex.eos.domain.transaction.Authorizer;
import org.brivobex.eos.exceptions.EosException;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.contract.ContractAccountKeyRequiredException;
import org.brivobex.producer.server.domain.contract.ContractAccountNameRequiredException;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.StringUtils;

/**
 * eos 合约解析器
 *
 * @param <R> 返回结果类型
 */
abstract class EosContractResolver<R> {
    private static final String transactionAuthPermission = "active";

    /**
     * 使用范围 scope 获取所有行数据
     *
     * @param scope     范围
     * @param code      合约
     * @param tableName 合约表名称
     * @param client    eos client
     * @return 行数据集合；无数据返回 null
     * @throws EosInnerException eos 内部异常
     */
    final List<Row> getRows(String scope, String code, String tableName, EosClient client) {
        TableRow c = new TableRow(scope, code, tableName);

        return getRows(c, client);
    }

    /**
     * 使用查询条件查询所有满足的行数据
     *
     * @param rowCondition 行条件
     * @param client       eos client
     * @return 行数据集合；无数据返回 null
     * @throws EosInnerException eos 内部异常
     */
    final List<Row> getRows(TableRow rowCondition, EosClient client) {
        try {
            // Both an empty result and a missing table come back as null rather than an empty
            // list, so callers must check for null.
            List<Row> rs = client
                    .getTableRow(rowCondition)
                    .getRows();

            if (!rs.isEmpty()) return rs;
        } catch (EosException e) {
            // Eos client failures are rethrown as EosInnerException.
            throw new EosInnerException(e);
        }

        return null;
    }

    /**
     * 触发合约行为
     *
     * @param actionName   行为名称
     * @param contractId   合约 id
     * @param parameters   调用参数
     * @param permission   事务作用域
     * @param client       eos client
     * @param properties   配置
     * @throws EosInnerException eos 内部异常
     */
    final void invokeAction(String actionName, String contractId, Map<String, Object> parameters, String permission,
                            EosClient client, PropertyConfig properties) {
        try {
            // The key is checked first, so a missing key fails before the action is built or
            // authorized.
            String k = ensureAccountKey(properties);
            Action a = newContractAction(actionName, contractId);
            authContractAction(a, permission, properties);

            // The call is signed with the configured private key, and the action is authorized for
            // the configured account with the given permission.
            client.invokeContract(a, parameters, k);
        } catch (EosException e) {
            throw new EosInnerException(e);
        }
    }

    /**
     * 确保账户私钥
     *
     * @return 私钥
     */
    final String ensureAccountKey(PropertyConfig properties) {
        String k = properties.getPrivateKey();

        if (StringUtils.isNullOrEmpty(k) || StringUtils.isNullOrWhitespace(k)) {
            throw new ContractAccountKeyRequiredException();
        }

        return k;
    }

    /**
     * 事务作用域
     *
     * @param action     行为
     * @param permission 权限
     * @param properties 配置
     */
    private void authContractAction(Action action, String permission, PropertyConfig properties) {
        String acc = ensureAccountName(properties);
        List<Authorizer> authorization = new ArrayList<>();

        // There is exactly one authorizer: the configured account with the given permission.
        Authorizer authorizer = new Authorizer();
        authorizer.setActor(acc);
        authorizer.setPermission(permission);
        authorization.add(authorizer);

        action.setAuthorization(authorization);
    }

    /**
     * 确保账户名称
     *
     * @return 账户名
     */
    final String ensureAccountName(PropertyConfig properties) {
        String n = properties.getAccount();

        if (StringUtils.isNullOrEmpty(n) || StringUtils.isNullOrWhitespace(n)) {
            throw new ContractAccountNameRequiredException();
        }

        return n;
    }

    private Action newContractAction(String actionName, String contractId) {
        Action action = new Action();
        // The contract id is used as the account on which the action runs.
        action.setAccount(contractId);
        action.setName(actionName);

        return action;
    }

    /**
     * 解析数据
     *
     * @param contract 合约
     * @return 数据
     */
    final R resolveData(EosDataContract contract) {
        // Configuration is fetched from the Spring context, so this overload only works while that
        // context is running.
        PropertyConfig props = SpringUtils.getBean(PropertyConfig.class);
        return resolveData(contract, props);
    }

    /**
     * 解析数据
     *
     * @param contract   合约
     * @param properties 配置
     * @return 数据
     */
    abstract R resolveData(EosDataContract contract, PropertyConfig properties);
}
