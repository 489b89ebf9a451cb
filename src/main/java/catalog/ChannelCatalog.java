package catalog;

/** The catalogue of the live channels and their groups, as the TV screen last loaded it. */
public class ChannelCatalog extends data.ChannelCatalog {
}
