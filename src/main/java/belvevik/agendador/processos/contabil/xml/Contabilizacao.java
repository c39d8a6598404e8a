/*
 * Holds a contabilization selection: two all-months and all-órgãos flags beside sets of chosen
 * months and órgãos, which the class keeps independent.
 */
package belvevik.agendador.processos.contabil.xml;

import java.util.HashSet;
import java.util.Set;

public class Contabilizacao {

	private boolean todosMeses;
	private boolean todosOrgaos;

	/**
	 * Both sets start empty, not null, and repeated values collapse. The setters keep the caller's
	 * set object itself, so later changes to it show here.
	 */
	private Set<Integer> meses = new HashSet<>();
	private Set<String> orgaos = new HashSet<>();

	public Contabilizacao() {

	}

	public boolean isTodosMeses() {
		return todosMeses;
	}

	public void setTodosMeses(boolean todosMeses) {
		this.todosMeses = todosMeses;
	}

	public boolean isTodosOrgaos() {
		return todosOrgaos;
	}

	public void setTodosOrgaos(boolean todosOrgaos) {
		this.todosOrgaos = todosOrgaos;
	}

	public Set<Integer> getMeses() {
		return meses;
	}

	public void setMeses(Set<Integer> meses) {
		this.meses = meses;
	}

	public Set<String> getOrgaos() {
		return orgaos;
	}

	public void setOrgaos(Set<String> orgaos) {
		this.orgaos = orgaos;
	}
}
