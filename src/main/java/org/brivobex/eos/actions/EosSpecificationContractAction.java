/*
 * Combines a DataContract with its billing configuration contents into a SpecificationContract.
 * getContract queries the contents using the contract's code and wraps both in ContractImpl.
 * ContractImpl delegates every DataContract getter to the wrapped contract and returns the stored
 * contents from getTps. Nothing is cached between calls, so each getContract call queries again.
 */
package org.brivobex.eos.actions;

import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.CalculationModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataProducer;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.contract.MultipartyModel;
import org.brivobex.core.contract.SpecificationContent;
import org.brivobex.core.contract.SpecificationContract;
import org.brivobex.core.contract.StorageModel;
import org.brivobex.core.contract.extra.DataContractExt;
import org.brivobex.eos.rpc.EosClient;

public class EosSpecificationContractAction {

    private final EosClient client;
    private final EosSpecificationContentAction contentAction;

    /**
     * Read-only view; the wrapped contract and the contents array are held as given, not copied.
     */
    private final class ContractImpl implements SpecificationContract{
        private final DataContract contract;
        private final SpecificationContent[] contents;

        ContractImpl(DataContract contract, SpecificationContent[] contents){
            this.contract = contract;
            this.contents = contents;
        }

        @Override
        public SpecificationContent[] getTps() {
            return contents;
        }

        @Override
        public String getId() {
            return contract.getId();
        }

        @Override
        public String getCode() {
            return contract.getCode();
        }

        @Override
        public String getName() {
            return contract.getName();
        }

        @Override
        public short getType() {
            return contract.getType();
        }

        @Override
        public DataStructure[] getStructures() {
            return contract.getStructures();
        }

        @Override
        public DataContractExt getExtra() {
            return contract.getExtra();
        }

        @Override
        public DataProducer[] getProducers() {
            return contract.getProducers();
        }

        @Override
        public CalculationModel getCalculationModel() {
            return contract.getCalculationModel();
        }

        @Override
        public MultipartyModel getMultipartyModel() {
            return contract.getMultipartyModel();
        }

        @Override
        public AnonymousModel getAnonymousModel() {
            return contract.getAnonymousModel();
        }

        @Override
        public StorageModel getStorageModel() {
            return contract.getStorageModel();
        }
    }

    /**
     * Builds its own content action that shares the same client.
     */
    public EosSpecificationContractAction(EosClient client) {
        this.client = client;
        this.contentAction = new EosSpecificationContentAction(client);
    }

    /**
     * Both two-argument constructors store the same pair; only the parameter order differs.
     */
    public EosSpecificationContractAction(EosClient client, EosSpecificationContentAction contentAction) {
        this.client = client;
        this.contentAction = contentAction;
    }

    public EosSpecificationContractAction(EosSpecificationContentAction contentAction, EosClient client) {
        this.client = client;
        this.contentAction = contentAction;
    }

    public SpecificationContract getContract(DataContract contract) {
       // The code, not the id, is what getContents receives. A null query result yields an empty
       // contents array rather than null.
       SpecificationContent[] contents = contentAction.getContents(contract.getCode());
       return new ContractImpl(contract, contents);
    }
}
