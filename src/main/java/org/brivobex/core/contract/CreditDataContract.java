/*
 * Builds a blacklist DataContract by reading chain tables over RPC once, inside the constructor,
 * and then serving fixed values. The constructor loads the contract's providers table and keeps
 * rows whose status is 2. For each kept row it looks up the account's active key and the
 * service_url from that account's acntstats stats row. It then parses the hidden JSON of the stats
 * row into the anonymous model. Id and code both hold the contract account, and the type is always
 * creditAnonymousThenNormal.
 */
package org.brivobex.core.contract;

import java.util.List;
import java.util.stream.Collectors;

import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.account.Permission;
import org.brivobex.eos.domain.table.Row;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.utils.JsonUtils;

/**
 * 信用数据合法性验证的DataContract
 *
 */
public class CreditDataContract implements DataContract {

    public static final String CREDIT_CONTRACT_NAME = "ud.blacklist";
    public static final String COMMON_DATA_CONTRACT = "ud.contract";

    /**
     * 匿名查询模型，由合约stats表的hidden字段解析得到
     */
    public static class AnonymousModelObject implements AnonymousModel {

        private int concealShowBytes = 0;

        AnonymousModelObject() {
        }

        @Override
        public String getTable() {
            return null;
        }

        @Override
        public String getField() {
            return null;
        }

        @Override
        public int getObfuscateSize() {
            return concealShowBytes;
        }

        @Override
        public int getObfuscateCount() {
            return 0;
        }


        @Override
        public int getConcealShowBytes() {
            return concealShowBytes;
        }

        public void setConcealShowBytes(int concealShowBytes) {
            this.concealShowBytes = concealShowBytes;
        }
    }

    private String id;
    private String code;
    private String name;
    private short type;
    private DataProducer[] producers;
    private AnonymousModelObject anonymousModel;

    public CreditDataContract(String uri) {
        // Uses ud.blacklist as the contract account when only the node URI is given.
        this(CREDIT_CONTRACT_NAME, uri);
    }

    public CreditDataContract(String contractAccount, String uri) {
        this.id = contractAccount;
        this.code = contractAccount;
        this.type = DataContractType.creditAnonymousThenNormal;

        DefaultEosClient eosClient = new DefaultEosClient(new EosApiImpl(uri));
        TableRow tableRow = new TableRow(contractAccount, contractAccount, "providers", null, null, 1000, "");
        TableRowResult rows = eosClient.getTableRow(tableRow);

        List<DataProducer> producerList = rows.getRows()
                .stream()
                .filter(r -> 2 == (Integer) r.get("status"))
                .map(r -> {
                    // Each kept row costs two more RPC calls, one for the account and one for its
                    // acntstats stats table, so construction time grows with the number of
                    // producers.
                    DataProducerObject dataProducer = new DataProducerObject();

                    String producer = (String) r.get("name");
                    Account account = eosClient.getAccount(producer);
                    dataProducer.setAccount(account.getAccountName());

                    //获取公钥
                    List<Permission> activePermissions = account.getPermissions()
                            .stream()
                            .filter((permission -> permission.getPermName().equals("active")))
                            .collect(Collectors.toList());
                    // Takes the first key of the first active permission; an account without an
                    // active permission or key makes get(0) throw and aborts the whole
                    // constructor.
                    String pubKey = activePermissions.get(0).getRequiredAuths().getKeys().get(0).getKey();

                    //提供方server地址
                    TableRow acntstatsTable = new TableRow(producer, "acntstats", "stats");
                    TableRowResult acntstatsTableRows = eosClient.getTableRow(acntstatsTable);
                    // Only the first acntstats row is read; an empty table throws
                    // IndexOutOfBoundsException and aborts construction.
                    String serviceUri = (String) acntstatsTableRows.getRows().get(0).get("service_url");

                    dataProducer.setPublicKey(pubKey);
                    dataProducer.setAccount(account.getAccountName());
                    dataProducer.setServiceUri(serviceUri);

                    return dataProducer;
                })
                .collect(Collectors.toList());

        // Producers keep the row order of the filtered list.
        this.producers = producerList.toArray(new DataProducer[producerList.size()]);

        //解析匿名查询struct
        TableRow statsTableRow = new TableRow(contractAccount, COMMON_DATA_CONTRACT, "stats");
        TableRowResult statsRows = eosClient.getTableRow(statsTableRow);
        // An empty stats table means the contract is not initialised, so construction fails here.
        if(0 == statsRows.getRows().size()){
            throw new RuntimeException("黑名单合约未初始化");
        }
        Row row = statsRows.getRows().get(0);
        String model = (String) row.get("hidden");

        try{
            // Any parse failure is replaced by a RuntimeException with a fixed message, and the
            // original cause is not attached.
            this.anonymousModel = JsonUtils.toObject(model, AnonymousModelObject.class);
        }catch (Exception e){
            throw new RuntimeException("黑名单合约model结构错误");
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        // Always null, since no constructor assigns name.
        return name;
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public DataStructure[] getStructures() {
        // Structures, trade models, extra info, multiparty and storage models are not provided:
        // the array getters return new empty arrays and the others return null.
        return new DataStructure[0];
    }

    @Override
    public TradeModel[] getTradeModels() {
        return new TradeModel[0];
    }

    @Override
    public DataContractExt getExtra() {
        return null;
    }

    @Override
    public DataProducer[] getProducers() {
        return producers;
    }

    @Override
    public CalculationModel getCalculationModel() {
        // A new disabled calculation model is created on every call, with calc type 0, empty data
        // sets and UNDEFINED resource fields.
        return new CalculationModel() {
            @Override
            public boolean isEnable() {
                return false;
            }

            @Override
            public short getCalcType() {
                return 0;
            }

            @Override
            public String getResourceSha1() {
                return "UNDEFINED";
            }

            @Override
            public String getResourceUrl() {
                return "UNDEFINED";
            }

            @Override
            public int[] getDataSets() {
                return new int[0];
            }
        };
    }

    @Override
    public MultipartyModel getMultipartyModel() {
        return null;
    }

    @Override
    public AnonymousModel getAnonymousModel() { return anonymousModel; }

    @Override
    public StorageModel getStorageModel() {
        return null;
    }
}
