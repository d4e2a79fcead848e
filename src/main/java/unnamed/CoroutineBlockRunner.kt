package unnamed

// Suspend block taking a value and a failure cause; ignores both and waits on the owner
fun <T> runBlock(owner: ChannelOwner): suspend T.(Throwable?) -> Unit = {
    owner.awaitChannel()
}

// Suspend block on a producer; ignores the flag and returns the produced value
val runProducer: suspend FlowProducer.(Boolean) -> Any? = {
    produceValue()
}
