/*
 * Runs a fixed-point copy of a DoubleNetwork. The constructor scales its weights and layer outputs
 * by IntActivationSigmoid.MULTI into ints. compute scales the double inputs the same way, puts
 * them in the last layer's slots of layerOutput, then calls computeLayer from the last layer
 * toward layer 0. Every layer reads and writes the one layerOutput array, which also holds context
 * values kept from one compute call to the next. Results come out as scaled ints, not doubles.
 */
package de.teltavia.skat.nn;

import java.io.Serializable;
import java.util.Arrays;

/*
 * Fixpoint calculations of the network
 * input: double
 * output: 18.14-Fixpointvalues
 */

public class IntNetwork implements Serializable
{
    public static final double DEFAULT_BIAS_ACTIVATION = 1.0;
    public static final double NO_BIAS_ACTIVATION = 0.0;
    private static final long serialVersionUID = 1L;

    private int contextTargetSize[];
    private int contextTargetOffset[];
    /**
     * Weights scaled by IntActivationSigmoid.MULTI. For each target neuron they form one run of
     * consecutive entries, one per source neuron, and each layer pair's block starts at its
     * weightIndex entry.
     */
    private int weights[];
    private int weightIndex[];
    private int outputCount;
    /**
     * Working buffer for every layer's values plus the context slots; its contents persist across
     * compute calls.
     */
    private int layerOutput[];
    private int layerIndex[];
    private int layerFeedCounts[];
    private int layerCounts[];
    private int inputCount;

    private int inputLayer[];

    public int getOutputCount()
    {
        return outputCount;
    }

    public int getInputCount()
    {
        return inputCount;
    }

    /**
     * Shares the structural arrays and weights with fn, which no code here writes to. It copies
     * layerOutput and allocates a fresh inputLayer, so this instance has its own buffers and
     * context state, starting from fn's.
     */
    public IntNetwork(IntNetwork fn)
    {
        contextTargetSize = fn.contextTargetSize;
        contextTargetOffset = fn.contextTargetOffset;
        weights = fn.weights;
        weightIndex = fn.weightIndex;
        outputCount = fn.outputCount;
        layerOutput = Arrays.copyOf(fn.layerOutput, fn.layerOutput.length);
        layerIndex = fn.layerIndex;
        layerFeedCounts = fn.layerFeedCounts;
        layerCounts = fn.layerCounts;
        inputCount = fn.inputCount;
        inputLayer = new int[inputCount];
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isEqual(IntNetwork o)
    {
        // Compares every field element by element, running each loop up to this instance's array
        // length.
        int i;
        for (i = 0; i < contextTargetSize.length; i++)
            if (contextTargetSize[i] != o.contextTargetSize[i])
                return false;

        for (i = 0; i < contextTargetOffset.length; i++)
            if (contextTargetOffset[i] != o.contextTargetOffset[i])
                return false;

        for (i = 0; i < weights.length; i++)
            if (weights[i] != o.weights[i])
                return false;

        for (i = 0; i < weightIndex.length; i++)
            if (weightIndex[i] != o.weightIndex[i])
                return false;

        if (outputCount != o.outputCount) return false;

        for (i = 0; i < layerOutput.length; i++)
            if (layerOutput[i] != o.layerOutput[i])
                return false;

        for (i = 0; i < layerIndex.length; i++)
            if (layerIndex[i] != o.layerIndex[i])
                return false;

        for (i = 0; i < layerFeedCounts.length; i++)
            if (layerFeedCounts[i] != o.layerFeedCounts[i])
                return false;

        for (i = 0; i < layerCounts.length; i++)
            if (layerCounts[i] != o.layerCounts[i])
                return false;

        if (inputCount != o.inputCount) return false;
        for (i = 0; i < inputLayer.length; i++)
            if (inputLayer[i] != o.inputLayer[i])
                return false;

        return true;
    }

    public IntNetwork(DoubleNetwork fn)
    {
        contextTargetSize = fn.getContextTargetSize();
        contextTargetOffset = fn.getContextTargetOffset();

        weights = new int[fn.getWeights().length];
        int i;
        double[] w = fn.getWeights();
        int toolarge = 0;
        for (i = 0; i < weights.length; i++)
        {
            // A magnitude above 131071 is clamped to an int extreme instead of being scaled; for
            // example, a weight of 200000 becomes Integer.MAX_VALUE and -200000 becomes
            // Integer.MIN_VALUE.
            if (Math.abs(w[i]) > 131071d)
            {
                if (w[i] > 0)
                    weights[i] = Integer.MAX_VALUE;
                else
                    weights[i] = Integer.MIN_VALUE;

                toolarge++;
            } else
                weights[i] = (int) (w[i] * IntActivationSigmoid.MULTI);
        }


        weightIndex = fn.getWeightIndex();
        outputCount = fn.getOutputCount();
        double[] lo = fn.getLayerOutput();
        layerOutput = new int[fn.getLayerOutput().length];

        toolarge = 0;
        // Layer outputs, including the context slots, get the same scaling and clamping as the
        // weights.
        for (i = 0; i < layerOutput.length; i++)
        {
            if (Math.abs(lo[i]) > 131071)
            {
                if (lo[i] > 0)
                    layerOutput[i] = Integer.MAX_VALUE;
                else
                    layerOutput[i] = Integer.MIN_VALUE;
                toolarge++;
            } else
                layerOutput[i] = (int) (lo[i] * IntActivationSigmoid.MULTI);
        }

        layerIndex = fn.getLayerIndex();
        layerFeedCounts = fn.getLayerFeedCounts();
        layerCounts = fn.getLayerCounts();
        inputCount = fn.getInputCount();
        inputLayer = new int[inputCount];
    }

    /**
     * Calculate the output from the input.
     */
    final public void compute(double[] inputDouble, int[] output)
    {
        // The input layer is the last layer and fills the tail of layerOutput, so it starts at the
        // array length minus that layer's neuron count.
        int sourceIndex = layerOutput.length
                - layerCounts[layerCounts.length - 1];


        //convert inputdouble-values to int-fixpoints
        int i;
        for (i = 0; i < inputDouble.length; i++)
        {
            // Inputs saturate the same way as weights, so an input of 200000 enters as
            // Integer.MAX_VALUE.
            if (Math.abs(inputDouble[i]) > 131071d)
            {
                if (inputDouble[i] > 0)
                    inputLayer[i] = Integer.MAX_VALUE;
                else
                    inputLayer[i] = Integer.MIN_VALUE;
            } else
                inputLayer[i] = (int) (inputDouble[i] * IntActivationSigmoid.MULTI);
        }

        System.arraycopy(inputLayer, 0, layerOutput, sourceIndex, inputCount);


        // Layers run from the input side toward index 0. With three layers, computeLayer(2) fills
        // layer 1 from the inputs, then computeLayer(1) fills layer 0 from layer 1.
        for (i = layerIndex.length - 1; i > 0; i--)
            computeLayer(i);

        // After all layers finish, the first contextTargetSize[0] values are stored at
        // contextTargetOffset[0], where they remain for the next call.
        int offset = contextTargetOffset[0];
        System.arraycopy(layerOutput, 0, layerOutput, offset,
                contextTargetSize[0]);

        // output must hold at least outputCount entries; it receives scaled ints taken from the
        // start of layerOutput.
        System.arraycopy(layerOutput, 0, output, 0, outputCount);

    }

    /**
     * Calculate one layer.
     */
    protected void computeLayer(int currentLayer)
    {
        // currentLayer is the source layer. Results go into layer currentLayer-1, using the weight
        // block at weightIndex[currentLayer-1].
        int inputIndex = layerIndex[currentLayer];
        int outputIndex = layerIndex[currentLayer - 1];
        int inputSize = layerCounts[currentLayer];
        int outputSize = layerFeedCounts[currentLayer - 1];

        int index = weightIndex[currentLayer - 1];

        int limitX = outputIndex + outputSize;
        int limitY = inputIndex + inputSize;
        long sum;
        for (int x = outputIndex; x < limitX; x++)
        {
            sum = 0;
            for (int y = inputIndex; y < limitY; y++)
            {
                // Products are taken as long so two scaled ints cannot overflow. index keeps
                // advancing, running into the next target neuron's weights.
                sum += (long)weights[index] * (long)layerOutput[y];
                index++;
            }
            // Each product carries the fixed-point scale twice, so the summed value is shifted
            // back by MULTI_POW before it is stored.
            sum = sum >> IntActivationSigmoid.MULTI_POW; //shift right to get back to fixpoint
            // Sums beyond int range are clamped symmetrically to plus or minus Integer.MAX_VALUE.
            if (sum > Integer.MAX_VALUE)
                layerOutput[x] = Integer.MAX_VALUE;
            else if (sum < -Integer.MAX_VALUE)
                layerOutput[x] = -Integer.MAX_VALUE;
            else
                layerOutput[x] = (int) sum;
        }

        // The activation is applied in place to the freshly written block of outputSize values.
        IntActivationSigmoid.activationFunction(layerOutput, outputIndex, outputSize);

        // update context
        int offset = contextTargetOffset[currentLayer];
        // Copies contextTargetSize[currentLayer] of the new values into their context slots inside
        // layerOutput.
        System.arraycopy(layerOutput, outputIndex, layerOutput, offset,
                contextTargetSize[currentLayer]);
    }
}
