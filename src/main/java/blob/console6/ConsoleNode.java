/*
 * Builds a fixed tree of console sections and searches it by id; each section has a numeric id, a
 * display label and a path string. createTree returns a fresh array of top-level nodes on each
 * call, findRoot scans that array for id 1, and findById then walks a node's subtree depth-first.
 * matchesId is an overridable id test: the Insert node also answers to 22. findById does not
 * consult matchesId, because it compares ids directly.
 */
package blob.console6;

import blob.util.ParameterMarker;

public class ConsoleNode {
   /**
    * The public constructor starts this as an empty array, so findById can loop over leaves
    * without a null check.
    */
   public ConsoleNode[] children;
   public int id;
   public String label;
   public String oscPath;

   public ConsoleNode(int id, String label, @ParameterMarker String oscPath) {
      this.id = id;
      this.label = label;
      this.oscPath = oscPath;
      this.children = new ConsoleNode[0];
   }

   /**
    * Used only by createTree, to build branch nodes with their children already in place.
    */
   private ConsoleNode(int id, String label, @ParameterMarker String oscPath, ConsoleNode[] children) {
      this.children = children;
      this.id = id;
      this.label = label;
      this.oscPath = oscPath;
   }

   /**
    * Builds a new tree on every call, so each caller gets distinct node objects. Returns the
    * top-level node with id 1 (Channel), or null if none has that id.
    */
   public static ConsoleNode findRoot() {
      ConsoleNode[] tree = createTree();
      ConsoleNode[] nodes = tree;
      int count = tree.length;

      for(int i = 0; i < count; ++i) {
         ConsoleNode node;
         if ((node = nodes[i]).id == 1) {
            return node;
         }
      }

      return null;
   }

   /**
    * Pre-order search that checks this node, then each child's subtree in array order, and returns
    * the first match. For example, findById(14) on Channel visits Channel, then Gain (a miss),
    * then Config, and finds Signal source.
    */
   public final ConsoleNode findById(int id) {
      if (this.id == id) {
         return this;
      } else {
         ConsoleNode[] nodes = this.children;
         int count = nodes.length;

         for(int i = 0; i < count; ++i) {
            ConsoleNode found;
            if ((found = nodes[i].findById(id)) != null) {
               return found;
            }
         }

         return null;
      }
   }

   /**
    * The base test is plain equality, and subclasses may widen it.
    */
   public boolean matchesId(int id) {
      if (this.id == id) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns a new array on each call. Of the seven top-level nodes, only Channel has children,
    * and one of them, Config, has a child of its own. No id repeats across the tree, so findById
    * finds at most one match.
    */
   public static ConsoleNode[] createTree() {
      return new ConsoleNode[]{new ConsoleNode(1, "Channel", "dCat.channel", new ConsoleNode[]{new ConsoleNode(10, "Gain", "dCat.channelGain"), new ConsoleNode(2, "Config", "dCat.channelConfig", new ConsoleNode[]{new ConsoleNode(14, "Signal source", "dCat.channelSignalSource")}), new ConsoleNode(9, "DCA / Mutegrp", "dCat.channelGroupAssign"), new ConsoleNode(3, "Gate", "dCat.channelGate"), new ConsoleNode(4, "EQ", "dCat.channelEq"), new ConsoleNode(5, "Compressor", "dCat.channelDynamics"), new ConsoleNode(6, "Sends", "dCat.channelSends"), new ConsoleNode(26, "Sends Pan", "dCat.channelSendsPan"), new ConsoleNode(17, "Sends to self", "dCat.channelSendsToBus"), new ConsoleNode(15, "Insert", "dCat.channelInsert") {
         // The insert node also matches the FX node id.
         @Override
         public final boolean matchesId(int id) {
            // matchesId(15) and matchesId(22) return true, and any other id, such as 7, returns
            // false.
            if (!super.matchesId(id) && id != 22) {
               return false;
            } else {
               return true;
            }
         }
      }, new ConsoleNode(7, "Main", "dCat.channelMain"), new ConsoleNode(8, "Fader", "dCat.channelMainFader"), new ConsoleNode(11, "Mute", "dCat.channelMainMute"), new ConsoleNode(12, "Pan", "dCat.channelMainPan"), new ConsoleNode(18, "Surround", "dCat.channelSurround"), new ConsoleNode(13, "Name", "dCat.channelName"), new ConsoleNode(19, "Color", "dCat.channelColor")}), new ConsoleNode(24, "Input routing", "dCat.inputRouting"), new ConsoleNode(25, "Output routing", "dCat.outputRouting"), new ConsoleNode(21, "Headamp", "dCat.headamp"), new ConsoleNode(22, "FX", "dCat.fx"), new ConsoleNode(23, "Misc", "dCat.misc"), new ConsoleNode(27, "Mixer Setup", "dCat.consoleSettings")};
   }
}
