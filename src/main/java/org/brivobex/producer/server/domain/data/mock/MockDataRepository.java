/*
 * Active under the "mock" profile, this repository answers every query with data built locally
 * rather than read from a chain. No contracts are listed, and the transaction list is always
 * empty. Any requested contract account gets a MockContract, and any transaction id gets a
 * MockTransaction tied to that contract. Public keys come back null.
 */
package org.brivobex.producer.server.domain.data.mock;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.contract.MultipartyFormula;
import org.brivobex.core.contract.MultipartyModel;
import org.brivobex.core.contract.StorageModel;
import org.brivobex.core.contract.TradeModel;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.producer.server.domain.data.BlockChainDataRepository;
import org.brivobex.producer.server.domain.data.transaction.PersistableTransaction;
import org.brivobex.producer.server.domain.data.transaction.TransactionMode;
import org.brivobex.utils.DateUtils;

@Component
@Profile("mock")
public final class MockDataRepository implements BlockChainDataRepository {
    
    /**
     * Values are fixed: creator "mocker", time trade mode, count 1, none used, not done.
     */
    private final class MockTransaction implements PersistableTransaction {
        
        private final String id;
        
        private final DataContract contract;
        
        private final long timestamp;
        
        MockTransaction(String id, DataContract contract) {
            this.id = id;
            this.contract = contract;
            // Captured in Unix seconds when getTransaction builds the object, so getEnableTime
            // reports that moment.
            this.timestamp = DateUtils.unixSec();
        }
        
        @Override
        public String getCreator() {
            return "mocker";
        }
        
        @Override
        public String getTransactionId() {
            return this.id;
        }
        
        @Override
        public String getScope() {
            // The scope is the contract code, which for MockContract equals the account the contract was
            // requested with.
            return this.contract.getCode();
        }
        
        @Override
        public byte getTradeMode() {
            // Every transaction from this repository uses the time trade mode, whatever the
            // contract says.
            return TransactionMode.forTime;
        }
        
        @Override
        public int getCount() {
            return 1;
        }
        
        @Override
        public int getUsed() {
            return 0;
        }
        
        @Override
        public boolean isDone() {
            return false;
        }
        
        @Override
        public long getEnableTime() {
            return this.timestamp;
        }
    }
    
    /**
     * The single id string serves as id, code and name. The contract type is anonymous-only, and
     * its producer, trade model and structure arrays are empty.
     */
    private final class MockContract implements DataContract {
        
        private final String id;
        
        MockContract(String id) {
            this.id = id;
        }
        
        @Override
        public String getId() {
            return this.id;
        }
        
        @Override
        public String getCode() {
            return this.id;
        }
        
        @Override
        public String getName() {
            return this.id;
        }
        
        @Override
        public short getType() {
            return DataContractType.onlyAnonymous;
        }
        
        @Override
        public DataProducer[] getProducers() {
            return new DataProducer[0];
        }
        
        @Override
        public CalculationModel getCalculationModel() {
            // Each call returns a new anonymous instance, so repeated calls do not give the same
            // object.
            return new CalculationModel() {
                @Override
                public boolean isEnable() {
                    return true;
                }
                
                @Override
                public short getCalcType() {
                    return 0;
                }
                
                @Override
                public String getResourceSha1() {
                    return null;
                }
                
                @Override
                public String getResourceUrl() {
                    return null;
                }
                
                @Override
                public int[] getDataSets() {
                    // Calculation is enabled with one data set, index 0, and no resource URL or
                    // checksum.
                    return new int[] { 0 };
                }
            };
        }
        
        @Override
        public MultipartyModel getMultipartyModel() {
            // Multiparty computation is disabled, with zero minimum parties and no formulas.
            return new MultipartyModel() {
                @Override
                public boolean isEnable() {
                    return false;
                }
                
                @Override
                public int getMinParties() {
                    return 0;
                }
                
                @Override
                public MultipartyFormula[] getFormulas() {
                    return new MultipartyFormula[0];
                }
            };
        }
        
        @Override
        public AnonymousModel getAnonymousModel() {
            return new AnonymousModel() {
                @Override
                public String getField() {
                    return null;
                }
                
                @Override
                public String getTable() {
                    return "idno";
                }
                
                @Override
                public int getObfuscateSize() {
                    return 7;
                }
                
                @Override
                public int getConcealShowBytes() {
                    return 7;
                }
                
                @Override
                public int getObfuscateCount() {
                    return 10;
                }
            };
        }
        
        @Override
        public StorageModel getStorageModel() {
            // The lambda implements StorageModel's single method and always returns false.
            return () -> false;
        }
        
        @Override
        public TradeModel[] getTradeModels() {
            return new TradeModel[0];
        }
        
        @Override
        public DataStructure[] getStructures() {
            return new DataStructure[0];
        }
        
        @Override
        public DataContractExt getExtra() {
            // No extra contract data exists here, so callers reading it must handle null.
            return null;
        }
    }
    
    @Override
    public String[] getContracts() {
        // Code that iterates the listed contracts finds none under this profile.
        return new String[0];
    }
    
    @Override
    public DataContract getContract(String contractAccount) {
        // Any account string is accepted and becomes the contract's id, code and name.
        return new MockContract(contractAccount);
    }
    
    @Override
    public PersistableTransaction[] getTransaction(DataContract contract) {
        // The per-contract list is always empty, even though a lookup by id below always succeeds.
        return new PersistableTransaction[0];
    }
    
    @Override
    public PersistableTransaction getTransaction(String transactionId, DataContract contract) {
        // Never null: for example, id "t1" with a contract built from "acct" gives scope "acct"
        // and count 1.
        return new MockTransaction(transactionId, contract);
    }
    
    @Override
    public String getPublicKey(String account) {
        // Callers that check signatures against this key receive null.
        return null;
    }
}
